/*
 * A closed set of variant kinds: three singleton cases plus Offset, which carries an integer
 * value.
 */
package io.github.beldeza.dimensionsystem.plugin.core.model

sealed class DimVariant {
    data object Base : DimVariant()
    data object Double : DimVariant()
    data object Half : DimVariant()
    data class Offset(val value: Int) : DimVariant()
}
