/*
 * Draws a stroked ring arc that starts at twelve o'clock and sweeps by a value read from either
 * the Animatable or the State, depending on smoothAnimation. The whole drawing is mirrored
 * horizontally, so Compose's clockwise sweep shows as counterclockwise. A brush wins over a color,
 * and black is used when neither is given.
 */
package io.github.bralador.countdownviews.views

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.withTransform

/**
 * Draws the count down arc behind the content, mirrored horizontally.
 */
internal class CountDownCircleDrawBehind(
    private val brush: Brush?,
    private val smoothAnimation: Boolean,
    private val smoothAnimationValue: Animatable<Float, AnimationVector1D>,
    private val strokeWidth: Float,
    private val color: Color?,
    private val progressValue: State<Float>
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        with(drawScope) {
            withTransform({
                // Pivoting the flip on the center keeps the arc inside the bounds; a flip about
                // the origin would move it off the left edge.
                scale(scaleX = -1f, scaleY = 1f, pivot = this.center)
            }) {
                if (brush != null) {
                    drawArc(
                        brush = brush,
                        startAngle = -90f,
                        sweepAngle = if (smoothAnimation) {
                            // The sweep is in degrees, so 180 draws half a ring ending at six
                            // o'clock.
                            smoothAnimationValue.value
                        } else {
                            progressValue.value
                        },
                        useCenter = false,
                        style = Stroke(width = strokeWidth)
                    )
                } else {
                    drawArc(
                        color = color ?: Color.Black,
                        startAngle = -90f,
                        sweepAngle = if (smoothAnimation) {
                            smoothAnimationValue.value
                        } else {
                            progressValue.value
                        },
                        useCenter = false,
                        style = Stroke(width = strokeWidth)
                    )
                }
            }

        }
    }

}
