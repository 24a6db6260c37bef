package io.github.bralador.countdownviews.views

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke

/**
 * Draws the count down gauge arc behind the content.
 */
internal class CountDownGaugeDrawBehind(
    private val brush: Brush?,
    private val smoothAnimation: Boolean,
    private val smoothAnimationValue: Animatable<Float, AnimationVector1D>,
    private val strokeWidth: Float,
    private val color: Color?,
    private val progressValue: State<Float>,
) : (DrawScope) -> Unit {

    /**
     * The sweep is in degrees: 180 fills the half circle from left to right, and larger values
     * continue below the bounds.
     */
    override fun invoke(drawScope: DrawScope) {
        with(drawScope) {
            // A brush takes precedence over color, and with neither the arc is black.
            if (brush != null) {
                drawArc(
                    brush = brush,
                    startAngle = 180f, // start from left
                    sweepAngle = if (smoothAnimation) {
                        smoothAnimationValue.value
                    } else {
                        progressValue.value
                    },
                    useCenter = false,
                    size = size.copy(height = size.height * 2), // twice the height, so the arc is the top half of a circle
                    style = Stroke(width = strokeWidth)
                )
            } else {
                drawArc(
                    color = color ?: Color.Black,
                    startAngle = 180f, // start from left
                    sweepAngle = if (smoothAnimation) {
                        smoothAnimationValue.value
                    } else {
                        progressValue.value
                    },
                    useCenter = false,
                    size = size.copy(height = size.height * 2), // twice the height, so the arc is the top half of a circle
                    style = Stroke(width = strokeWidth)
                )
            }
        }
    }

}
