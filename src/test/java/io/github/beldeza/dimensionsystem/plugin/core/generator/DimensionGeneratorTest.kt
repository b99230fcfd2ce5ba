/*
 * Checks DimensionGenerator against two hand-built specs: regular, which is the default, and
 * compact, with every value halved. The first test asserts fragments of the written
 * DimensionSystem.kt. The second expects generation to fail when no spec is marked as the default.
 */
package io.github.beldeza.dimensionsystem.plugin.core.generator

import io.github.beldeza.dimensionsystem.plugin.core.model.BorderData
import io.github.beldeza.dimensionsystem.plugin.core.model.DimensionData
import io.github.beldeza.dimensionsystem.plugin.core.model.ShapeData
import io.github.beldeza.dimensionsystem.plugin.core.model.SpecData
import io.github.beldeza.dimensionsystem.plugin.core.parser.ParserResult
import java.io.File
import kotlin.io.path.createTempDirectory
import kotlin.test.Test
import kotlin.test.assertContains
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse

class DimensionGeneratorTest {
    private val regular = SpecData(
        "regular", true, linkedMapOf(
            "spacing" to DimensionData.Single(8f),
            "listPadding" to DimensionData.DirectionalPadding(16f, 8f, 12f, 24f),
            "cardShape" to DimensionData.Shape(ShapeData.RoundedRectangle(12f, 12f, 0f, 0f)),
            "cardBorder" to DimensionData.Border(BorderData.BorderStroke(1f)),
        )
    )
    /**
     * scale(0.5f) turns spacing into Single(4), which the CompactSpec assertion expects as 4.0.dp.
     */
    private val compact = SpecData("compact", false, regular.properties.mapValues { it.value.scale(0.5f) })

    @Test
    fun writesInterfaceSpecObjectsSystemAndAccessors() {
        val outputDir = createTempDirectory().toFile()
        DimensionGenerator.generate("com.example.ui", ParserResult(listOf(regular, compact), listOf(-2)), outputDir)
        val code = File(outputDir, "com/example/ui/DimensionSystem.kt").readText()
        // The expected numbers trace back to regular: spacing 8 doubled gives 16.0, spacing 8 with
        // offset -2 gives 6.0, and listPadding top 8 doubled gives 16.0.
        listOf(
            "public interface DimensionSpec {\n  public val spacing: Dp",
            "override val spacingDouble: Dp = 16.0.dp",
            "override val spacingMinus2: Dp = 6.0.dp",
            "override val listPaddingDoubleTop: Dp = 16.0.dp",
            "internal object CompactSpec : DimensionSpec {\n  override val spacing: Dp = 4.0.dp",
            "public val compact: DimensionSpec = CompactSpec",
            "internal var activeSpec: DimensionSpec by mutableStateOf(regular)",
            "public val listPaddingTop: Dp\n  get() = DimensionSystem.activeSpec.listPaddingTop",
        ).forEach { assertContains(code, it) }
        // The shape and border properties must get no Minus2 accessors, even though the offset -2
        // applies to the other properties.
        assertFalse("cardShapeMinus2" in code || "cardBorderMinus2" in code)
    }

    @Test
    fun failsWithoutDefaultSpec() {
        // compact has isDefault set to false, so with no default spec present, generate is
        // expected to throw NoSuchElementException.
        assertFailsWith<NoSuchElementException> {
            DimensionGenerator.generate("com.example.ui", ParserResult(listOf(compact), listOf()), createTempDirectory().toFile())
        }
    }
}
