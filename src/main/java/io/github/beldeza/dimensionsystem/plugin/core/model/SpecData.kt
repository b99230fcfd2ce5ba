package io.github.beldeza.dimensionsystem.plugin.core.model

/** One named spec; [properties] keep the order in which they were given. */
data class SpecData(val name: String, val isDefault: Boolean, val properties: Map<String, DimensionData>)
