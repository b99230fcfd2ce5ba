/*
 * Generates one Kotlin source file with KotlinPoet that exposes the parsed dimension specs to
 * Compose code. generate builds a DimensionSpec interface from the default spec's properties only.
 * It then builds one internal object per spec, filled from that spec's own properties, and a
 * DimensionSystem object that holds every spec and a Compose state field activeSpec. Last come
 * top-level properties that forward to activeSpec. getPropertiesToEmit expands each input property
 * into its variants and raw Dp parts, and getInitializer turns each result into code, so the
 * interface, objects and accessors share one naming scheme.
 */
package io.github.beldeza.dimensionsystem.plugin.core.generator

import com.squareup.kotlinpoet.ClassName
import com.squareup.kotlinpoet.CodeBlock
import com.squareup.kotlinpoet.FileSpec
import com.squareup.kotlinpoet.FunSpec
import com.squareup.kotlinpoet.KModifier
import com.squareup.kotlinpoet.MemberName
import com.squareup.kotlinpoet.PropertySpec
import com.squareup.kotlinpoet.TypeName
import com.squareup.kotlinpoet.TypeSpec
import io.github.beldeza.dimensionsystem.plugin.core.model.BorderData
import io.github.beldeza.dimensionsystem.plugin.core.model.DimVariant
import io.github.beldeza.dimensionsystem.plugin.core.model.DimensionData
import io.github.beldeza.dimensionsystem.plugin.core.model.ShapeData
import io.github.beldeza.dimensionsystem.plugin.core.parser.ParserResult
import java.io.File

object DimensionGenerator {
    private val dpExt = MemberName("androidx.compose.ui.unit", "dp")
    private val dpClass = ClassName("androidx.compose.ui.unit", "Dp")

    /**
     * name is the final generated name, data the already transformed value, and isRawDp marks a
     * single Dp part of a padding or border, whose component getInitializer later picks by the
     * name's suffix.
     */
    private data class PropertyToEmit(val name: String, val type: TypeName, val data: DimensionData, val isRawDp: Boolean)

    fun generate(packageName: String, parserResult: ParserResult, outputDir: File) {
        // Throws NoSuchElementException when no spec is default; if several are, the first in list
        // order becomes the default.
        val defaultSpec = parserResult.specs.first { it.isDefault }
        
        val baseVariants = listOf(DimVariant.Base, DimVariant.Double, DimVariant.Half)
        // One variant per parsed offset, in parser order, applied to every non-shape, non-border
        // property.
        val offsetVariants = parserResult.variationOffsets.map { DimVariant.Offset(it) }
        
        val interfaceBuilder = TypeSpec.interfaceBuilder("DimensionSpec")
            .addModifiers(KModifier.PUBLIC)
            
        // Kept so the top-level accessors can be emitted once the interface and objects are built,
        // with the same names and types.
        val generatedProperties = mutableListOf<PropertyToEmit>()
        
        for ((name, data) in defaultSpec.properties) {
            // A fresh copy per property, so addAll never grows the shared baseVariants list.
            val variants = baseVariants.toMutableList()
            // Shapes and borders only get the base, double and half variants
            if (data !is DimensionData.Shape && data !is DimensionData.Border) {
                variants.addAll(offsetVariants)
            }
            
            for (variant in variants) {
                val transformedData = applyTransformation(data, variant)
                val props = getPropertiesToEmit(name, transformedData, variant)
                for (prop in props) {
                    // No initializer is given, so each interface property is abstract.
                    interfaceBuilder.addProperty(PropertySpec.builder(prop.name, prop.type).build())
                    generatedProperties.add(prop)
                }
            }
        }

        // getValue and setValue are imported because activeSpec is declared with by
        // mutableStateOf, and delegating to a MutableState does not compile without those operator
        // functions in scope.
        val fileBuilder = FileSpec.builder(packageName, "DimensionSystem")
            .addImport("androidx.compose.runtime", "getValue", "setValue")
            .addType(interfaceBuilder.build())
            
        for (spec in parserResult.specs) {
            // A spec named compact yields an object named CompactSpec.
            val specName = spec.name.replaceFirstChar { it.uppercase() }
            val objBuilder = TypeSpec.objectBuilder("${specName}Spec")
                .addModifiers(KModifier.INTERNAL)
                .addSuperinterface(ClassName(packageName, "DimensionSpec"))
            
            for ((name, data) in spec.properties) {
                val variants = baseVariants.toMutableList()
                if (data !is DimensionData.Shape && data !is DimensionData.Border) {
                    variants.addAll(offsetVariants)
                }
                
                for (variant in variants) {
                    val transformedData = applyTransformation(data, variant)
                    val props = getPropertiesToEmit(name, transformedData, variant)
                    for (prop in props) {
                        objBuilder.addProperty(
                            PropertySpec.builder(prop.name, prop.type)
                                .addModifiers(KModifier.OVERRIDE)
                                .initializer(getInitializer(prop))
                                .build()
                        )
                    }
                }
            }
            fileBuilder.addType(objBuilder.build())
        }
        
        val systemObjBuilder = TypeSpec.objectBuilder("DimensionSystem")
            .addModifiers(KModifier.PUBLIC)
            
        for (spec in parserResult.specs) {
            val specName = spec.name.replaceFirstChar { it.uppercase() }
            // The property inside DimensionSystem uses a lowercase first letter, so Compact
            // becomes compact and points at CompactSpec.
            val propName = spec.name.replaceFirstChar { it.lowercase() }
            systemObjBuilder.addProperty(
                PropertySpec.builder(propName, ClassName(packageName, "DimensionSpec"))
                    .addModifiers(KModifier.PUBLIC)
                    .initializer("%T", ClassName(packageName, "${specName}Spec"))
                    .build()
            )
        }
        
        // The starting state names the default spec's property through %N, so activeSpec begins as
        // the default spec's object.
        val defaultPropName = defaultSpec.name.replaceFirstChar { it.lowercase() }
        systemObjBuilder.addProperty(
            PropertySpec.builder("activeSpec", ClassName(packageName, "DimensionSpec"))
                .addModifiers(KModifier.INTERNAL)
                .mutable(true)
                .delegate("%M(%N)", MemberName("androidx.compose.runtime", "mutableStateOf"), defaultPropName)
                .build()
        )
        
        // setSpec is the public way to switch specs; since activeSpec is snapshot state, Compose
        // code that read it during composition is recomposed after the change.
        systemObjBuilder.addFunction(
            FunSpec.builder("setSpec")
                .addModifiers(KModifier.PUBLIC)
                .addParameter("newSpec", ClassName(packageName, "DimensionSpec"))
                .addStatement("activeSpec = newSpec")
                .build()
        )
        
        fileBuilder.addType(systemObjBuilder.build())
        
        // Top-level accessors that read from the currently active spec
        for (prop in generatedProperties) {
            // Each getter reads DimensionSystem.activeSpec on every access, so callers always see
            // values from the spec set most recently.
            fileBuilder.addProperty(
                PropertySpec.builder(prop.name, prop.type)
                    .addModifiers(KModifier.PUBLIC)
                    .getter(FunSpec.getterBuilder().addStatement("return DimensionSystem.activeSpec.%N", prop.name).build())
                    .build()
            )
        }
        
        // KotlinPoet writes DimensionSystem.kt under outputDir in subdirectories that follow
        // packageName.
        fileBuilder.build().writeTo(outputDir)
    }

    /**
     * Base passes data through unchanged; the scaling and offset math live in DimensionData's
     * scale and applyOffset.
     */
    private fun applyTransformation(data: DimensionData, variant: DimVariant): DimensionData {
        return when (variant) {
            is DimVariant.Base -> data
            is DimVariant.Double -> data.scale(2f)
            is DimVariant.Half -> data.scale(0.5f)
            is DimVariant.Offset -> data.applyOffset(variant.value)
        }
    }
    
    // The property, then its raw Dp parts, suffixed after the variant (cardPaddingDoubleTop).
    private fun getPropertiesToEmit(name: String, data: DimensionData, variant: DimVariant): List<PropertyToEmit> {
        // The variant suffix comes straight after the property name, so cardPadding with an offset
        // of -4 becomes cardPaddingMinus followed by 4, and a positive offset uses Plus.
        val variantName = name + when (variant) {
            is DimVariant.Base -> ""
            is DimVariant.Double -> "Double"
            is DimVariant.Half -> "Half"
            is DimVariant.Offset -> if (variant.value < 0) "Minus${-variant.value}" else "Plus${variant.value}"
        }
        // Each suffix here becomes a separate Dp property, and getInitializer maps it back to a
        // component with endsWith, so the two lists must keep the same suffix words.
        val (type, rawSuffixes) = when (data) {
            is DimensionData.Single -> dpClass to emptyList()
            is DimensionData.SinglePadding -> getPaddingValuesClass() to listOf("All")
            is DimensionData.SymmetricPadding -> getPaddingValuesClass() to listOf("Horizontal", "Vertical")
            is DimensionData.DirectionalPadding -> getPaddingValuesClass() to listOf("Start", "Top", "End", "Bottom")
            is DimensionData.Shape -> ClassName("androidx.compose.ui.graphics", "Shape") to emptyList()
            is DimensionData.Border -> getBorderStrokeClass() to listOf("Width")
        }
        // Example: a SymmetricPadding named cardPaddingDouble gives cardPaddingDouble as
        // PaddingValues plus cardPaddingDoubleHorizontal and cardPaddingDoubleVertical as Dp, all
        // carrying the same data.
        return listOf(PropertyToEmit(variantName, type, data, false)) +
            rawSuffixes.map { PropertyToEmit(variantName + it, dpClass, data, true) }
    }

    private fun getPaddingValuesClass() = ClassName("androidx.compose.foundation.layout", "PaddingValues")

    private fun getBorderStrokeClass() = ClassName("androidx.compose.foundation", "BorderStroke")

    private fun getInitializer(prop: PropertyToEmit): CodeBlock {
        val data = prop.data
        if (prop.isRawDp) {
            // The appended suffix is always the last part of a raw name, so endsWith finds the
            // component even if the base name contains Top or End. Single and Shape never produce
            // raw properties, which leaves the 0f branch unused for them. A border whose data is
            // not BorderData.BorderStroke throws ClassCastException during generation.
            val dpValue = when (data) {
                is DimensionData.SinglePadding -> data.all
                is DimensionData.SymmetricPadding -> if (prop.name.endsWith("Horizontal")) data.horizontal else data.vertical
                is DimensionData.DirectionalPadding -> when {
                    prop.name.endsWith("Top") -> data.top
                    prop.name.endsWith("Start") -> data.start
                    prop.name.endsWith("Bottom") -> data.bottom
                    else -> data.end
                }
                is DimensionData.Border -> (data.data as BorderData.BorderStroke).width
                else -> 0f
            }
            // %L writes the number as a literal and %M adds the dp extension, which KotlinPoet
            // imports automatically.
            return CodeBlock.of("%L.%M", dpValue, dpExt)
        } else {
            return when (data) {
                is DimensionData.Single -> CodeBlock.of("%L.%M", data.dp, dpExt)
                is DimensionData.SinglePadding -> CodeBlock.of("%T(%L.%M)", getPaddingValuesClass(), data.all, dpExt)
                is DimensionData.SymmetricPadding -> CodeBlock.of("%T(horizontal = %L.%M, vertical = %L.%M)", getPaddingValuesClass(), data.horizontal, dpExt, data.vertical, dpExt)
                is DimensionData.DirectionalPadding -> CodeBlock.of("%T(start = %L.%M, top = %L.%M, end = %L.%M, bottom = %L.%M)", getPaddingValuesClass(), data.start, dpExt, data.top, dpExt, data.end, dpExt, data.bottom, dpExt)
                is DimensionData.Shape -> {
                    // topLeft and topRight map to topStart and topEnd, and the bottom corners map
                    // the same way, so corners follow layout direction in the generated code.
                    when (val shape = data.data) {
                        is ShapeData.CircleShape -> CodeBlock.of("%T", ClassName("androidx.compose.foundation.shape", "CircleShape"))
                        is ShapeData.RoundedRectangle -> CodeBlock.of("%T(topStart = %L.%M, topEnd = %L.%M, bottomStart = %L.%M, bottomEnd = %L.%M)", ClassName("androidx.compose.foundation.shape", "RoundedCornerShape"), shape.topLeft, dpExt, shape.topRight, dpExt, shape.bottomLeft, dpExt, shape.bottomRight, dpExt)
                    }
                }
                is DimensionData.Border -> {
                    // The stroke is emitted with Color.Unspecified; only its width comes from the
                    // parsed data.
                    CodeBlock.of("%T(%L.%M, %T.Unspecified)", getBorderStrokeClass(), (data.data as BorderData.BorderStroke).width, dpExt, ClassName("androidx.compose.ui.graphics", "Color"))
                }
            }
        }
    }
}
