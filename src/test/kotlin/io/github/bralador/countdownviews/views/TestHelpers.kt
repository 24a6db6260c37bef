package io.github.bralador.countdownviews.views

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.ComposeUiTest
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.onNodeWithTag

/** Tag that the tests put on the view they draw. */
const val VIEW = "view"

/** The text on screen, every Text joined in layout order. */
@OptIn(ExperimentalTestApi::class)
fun ComposeUiTest.shownText(): String =
    onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text)).fetchSemanticsNodes()
        .joinToString("") { node -> node.config[SemanticsProperties.Text].joinToString("") { it.text } }

/** The colour at a point of the tagged view, given as fractions of its width and height. */
@OptIn(ExperimentalTestApi::class)
fun ComposeUiTest.pixelAt(x: Float, y: Float): Color {
    val pixels = onNodeWithTag(VIEW).captureToImage().toPixelMap()
    return pixels[(x * (pixels.width - 1)).toInt(), (y * (pixels.height - 1)).toInt()]
}
