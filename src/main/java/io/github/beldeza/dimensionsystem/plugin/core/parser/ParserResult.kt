/*
 * Carries the parsed specs in file order plus the list of variation offsets.
 */
package io.github.beldeza.dimensionsystem.plugin.core.parser

import io.github.beldeza.dimensionsystem.plugin.core.model.SpecData

data class ParserResult(val specs: List<SpecData>, val variationOffsets: List<Int>)
