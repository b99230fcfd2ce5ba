/*
 * Turns the spec JSON into a ParserResult: each entry in the required specs array becomes a
 * SpecData, and parseData classifies each property value into one DimensionData form. A missing
 * specs, name or properties key makes getValue throw NoSuchElementException. A missing default
 * falls back to false, and missing variationOffsets fall back to an empty list.
 */
package io.github.beldeza.dimensionsystem.plugin.core.parser

import io.github.beldeza.dimensionsystem.plugin.core.model.BorderData
import io.github.beldeza.dimensionsystem.plugin.core.model.DimensionData
import io.github.beldeza.dimensionsystem.plugin.core.model.ShapeData
import io.github.beldeza.dimensionsystem.plugin.core.model.SpecData
import kotlinx.serialization.json.*

object DimensionParser {
    fun parse(json: String): ParserResult {
        val root = Json.parseToJsonElement(json).jsonObject
        val specs = root.getValue("specs").jsonArray.map { element ->
            val spec = element.jsonObject
            SpecData(
                spec.getValue("name").jsonPrimitive.content,
                spec["default"]?.jsonPrimitive?.boolean ?: false,
                spec.getValue("properties").jsonObject.mapValues { (name, value) -> parseData(name, value) }
            )
        }
        return ParserResult(specs, root["variationOffsets"]?.jsonArray?.map { it.jsonPrimitive.int } ?: emptyList())
    }

    private fun parseData(name: String, value: JsonElement): DimensionData {
        fun unknown(): Nothing = throw IllegalArgumentException("Property '$name' has an unknown form: $value")
        // Accepts only non-string JSON numbers. A quoted "8", a boolean or a missing key all end
        // in unknown(), so the error always names the property.
        fun dp(element: JsonElement?) = (element as? JsonPrimitive)?.takeUnless { it.isString }?.floatOrNull ?: unknown()
        val obj = value as? JsonObject ?: return DimensionData.Single(dp(value))
        fun dp(key: String) = dp(obj[key])
        // Keys are tested in this order, so an object holding both all and horizontal becomes
        // SinglePadding. horizontal also needs vertical, and start also needs top, end and bottom,
        // or the call ends in unknown().
        return when {
            "all" in obj -> DimensionData.SinglePadding(dp("all"))
            "horizontal" in obj -> DimensionData.SymmetricPadding(dp("horizontal"), dp("vertical"))
            "start" in obj -> DimensionData.DirectionalPadding(dp("start"), dp("top"), dp("end"), dp("bottom"))
            "border" in obj -> DimensionData.Border(BorderData.BorderStroke(dp("border")))
            obj["shape"] == JsonPrimitive("circle") -> DimensionData.Shape(ShapeData.CircleShape)
            obj["shape"] == JsonPrimitive("rounded") -> DimensionData.Shape(
                ShapeData.RoundedRectangle(dp("topLeft"), dp("topRight"), dp("bottomLeft"), dp("bottomRight"))
            )
            else -> unknown()
        }
    }
}
