/*
 * Runs the plugin end to end through the test main on a temporary project with the example spec,
 * then checks that the generated file holds the Plus4 horizontal padding accessor with its
 * expected value.
 */
package io.github.beldeza.dimensionsystem.plugin

import java.io.File
import kotlin.io.path.createTempDirectory
import kotlin.test.Test
import kotlin.test.assertContains

class DimensionSystemPluginTest {
    @Test
    fun taskWritesTheSpecsProperties() {
        val projectDir = createTempDirectory().toFile()
        main(arrayOf(projectDir.path, "com.example.ui", "example/dimensions.json"))
        val code = File(projectDir, "build/generated/dimensionsystem/com/example/ui/DimensionSystem.kt").readText()
        assertContains(code, "override val cardPaddingPlus4Horizontal: Dp = 20.0.dp")
    }
}
