/*
 * Holds one named spec, its default flag and its properties by name.
 */
package io.github.beldeza.dimensionsystem.plugin.core.model

data class SpecData(val name: String, val isDefault: Boolean, val properties: Map<String, DimensionData>)
