/*
 * Parses the example spec file and checks the offsets, the spec names and default flags, and the
 * first spec's property forms in file order. It then checks that bad values fail with the property
 * named in the error.
 */
package io.github.beldeza.dimensionsystem.plugin.core.parser

import io.github.beldeza.dimensionsystem.plugin.core.model.BorderData
import io.github.beldeza.dimensionsystem.plugin.core.model.DimensionData
import io.github.beldeza.dimensionsystem.plugin.core.model.ShapeData
import java.io.File
import kotlin.test.Test
import kotlin.test.assertContains
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith

class DimensionParserTest {
    @Test
    fun parsesEachFormInOrder() {
        val result = DimensionParser.parse(File("example/dimensions.json").readText())
        assertEquals(listOf(4, -2), result.variationOffsets)
        assertEquals(listOf("regular" to true, "compact" to false), result.specs.map { it.name to it.isDefault })
        // Relies on the parsed properties keeping the file's order, since the values are compared
        // as a list.
        assertEquals(
            listOf(
                DimensionData.Single(8f),
                DimensionData.SinglePadding(16f),
                DimensionData.SymmetricPadding(16f, 8f),
                DimensionData.DirectionalPadding(16f, 8f, 16f, 24f),
                DimensionData.Shape(ShapeData.CircleShape),
                DimensionData.Shape(ShapeData.RoundedRectangle(12f, 12f, 0f, 0f)),
                DimensionData.Border(BorderData.BorderStroke(1f)),
            ),
            result.specs[0].properties.values.toList()
        )
    }

    @Test
    fun rejectsUnknownFormsNamingTheProperty() {
        // A quoted number is refused by dp because strings are rejected, and shape oval matches
        // none of the branches. Both must raise an IllegalArgumentException that names gap.
        for (value in listOf("\"8\"", """{ "shape": "oval" }""")) {
            val error = assertFailsWith<IllegalArgumentException> {
                DimensionParser.parse("""{ "specs": [{ "name": "regular", "properties": { "gap": $value } }] }""")
            }
            assertContains(error.message!!, "'gap'")
        }
    }
}
