/*
 * Registers a dimensionSystem extension and a generateDimensionSystem task whose action reads the
 * spec file, parses it with DimensionParser and passes the result and the package name to
 * DimensionGenerator, with output under build/generated/dimensionsystem.
 */
package io.github.beldeza.dimensionsystem.plugin

import io.github.beldeza.dimensionsystem.plugin.core.generator.DimensionGenerator
import io.github.beldeza.dimensionsystem.plugin.core.parser.DimensionParser
import org.gradle.api.Plugin
import org.gradle.api.Project
import org.gradle.api.file.RegularFileProperty
import org.gradle.api.provider.Property

interface DimensionSystemExtension {
    val packageName: Property<String>
    val specFile: RegularFileProperty
}

class DimensionSystemPlugin : Plugin<Project> {
    override fun apply(project: Project) {
        val extension = project.extensions.create("dimensionSystem", DimensionSystemExtension::class.java)
        val outputDir = project.layout.buildDirectory.dir("generated/dimensionsystem")
        project.tasks.register("generateDimensionSystem") { task ->
            task.doLast {
                // The values are read inside doLast, so the extension can still be configured
                // after apply; get() fails if either one is unset when the task runs.
                val parserResult = DimensionParser.parse(extension.specFile.get().asFile.readText())
                DimensionGenerator.generate(extension.packageName.get(), parserResult, outputDir.get().asFile)
            }
        }
    }
}
