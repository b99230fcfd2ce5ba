/*
 * Models each property form a spec may hold as an immutable sealed hierarchy of dp values. scale
 * and applyOffset both go through map, which rebuilds the same subtype with every float
 * transformed, so a value keeps its form. For example, SymmetricPadding(16, 8).scale(0.5f) gives
 * SymmetricPadding(8, 4), and Single(8).applyOffset(-2) gives Single(6).
 */
package io.github.beldeza.dimensionsystem.plugin.core.model

sealed class DimensionData {
    data class Single(val dp: Float) : DimensionData()
    data class SinglePadding(val all: Float) : DimensionData()
    data class SymmetricPadding(val horizontal: Float, val vertical: Float) : DimensionData()
    data class DirectionalPadding(val start: Float, val top: Float, val end: Float, val bottom: Float) : DimensionData()
    data class Shape(val data: ShapeData) : DimensionData()
    data class Border(val data: BorderData) : DimensionData()

    fun scale(factor: Float): DimensionData = map { it * factor }

    fun applyOffset(offset: Int): DimensionData = map { it + offset }

    /**
     * CircleShape carries no numbers and is returned unchanged. BorderData has only BorderStroke,
     * so the cast in the Border branch always holds.
     */
    private fun map(transform: (Float) -> Float): DimensionData = when (this) {
        is Single -> Single(transform(dp))
        is SinglePadding -> SinglePadding(transform(all))
        is SymmetricPadding -> SymmetricPadding(transform(horizontal), transform(vertical))
        is DirectionalPadding -> DirectionalPadding(transform(start), transform(top), transform(end), transform(bottom))
        is Shape -> Shape(
            if (data !is ShapeData.RoundedRectangle) data
            else ShapeData.RoundedRectangle(transform(data.topLeft), transform(data.topRight), transform(data.bottomLeft), transform(data.bottomRight))
        )
        is Border -> Border(BorderData.BorderStroke(transform((data as BorderData.BorderStroke).width)))
    }
}

sealed class ShapeData {
    data object CircleShape : ShapeData()
    data class RoundedRectangle(val topLeft: Float, val topRight: Float, val bottomLeft: Float, val bottomRight: Float) : ShapeData()
}

sealed class BorderData {
    data class BorderStroke(val width: Float) : BorderData()
}
