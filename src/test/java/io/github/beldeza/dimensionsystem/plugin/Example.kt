package io.github.beldeza.dimensionsystem.plugin

import org.gradle.testfixtures.ProjectBuilder
import java.io.File

/** Does Gradle's part in-process: project folder, package name and spec file in, path of the file written out. */
fun main(args: Array<String>) {
    val project = ProjectBuilder.builder().withProjectDir(File(args[0])).build()
    project.pluginManager.apply("io.github.beldeza.dimensionsystem")
    val extension = project.extensions.getByType(DimensionSystemExtension::class.java)
    extension.packageName.set(args[1])
    extension.specFile.set(File(args[2]).absoluteFile)
    val task = project.tasks.getByName("generateDimensionSystem")
    task.actions.forEach { it.execute(task) }
    println(project.layout.buildDirectory.file("generated/dimensionsystem/${args[1].replace('.', '/')}/DimensionSystem.kt").get())
}
