package io.github.beldeza.dimensionsystem.plugin.core.model

/** A form in which each property is emitted; each but Base adds a suffix to the name. */
sealed class DimVariant {
    data object Base : DimVariant()
    data object Double : DimVariant()
    data object Half : DimVariant()
    data class Offset(val value: Int) : DimVariant()
}
