/*
 * Draws a half-circle gauge that shrinks as a countdown runs, shows the remaining count under it,
 * and calls onEnd when the count reaches zero. The two public overloads differ only in painting
 * the arc with a brush or a solid color, and both forward to one private implementation. There, a
 * remembered counter is decremented by an effect keyed on the counter itself, so each tick
 * relaunches the effect for the next one. The arc's sweep either eases toward the counter's
 * fraction on each tick or, with smoothAnimation, follows one linear animation over the whole run.
 */
package io.github.bralador.countdownviews.views

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay

/**
 * Brush overload: color is passed as null, so a null brush falls back to a black arc.
 */
@Composable
fun CountDownGauge(
    modifier: Modifier = Modifier,
    countDown: Int,
    delayDuration: Long = 1000,
    isTextVisible: Boolean = true,
    smoothAnimation: Boolean = false,
    style: TextStyle = LocalTextStyle.current.copy(fontSize = 50.sp),
    brush: Brush? = null,
    strokeWidth: Float = 5f,
    onEnd: () -> Unit
) = CountDownGaugeImpl(
    modifier = modifier,
    countDown = countDown,
    delayDuration = delayDuration,
    smoothAnimation = smoothAnimation,
    isTextVisible = isTextVisible,
    style = style,
    brush = brush,
    color = null,
    strokeWidth = strokeWidth,
    onEnd = onEnd
)

/**
 * Solid-color overload: brush is passed as null, and a null color draws black.
 */
@Composable
fun CountDownGauge(
    modifier: Modifier = Modifier,
    countDown: Int,
    delayDuration: Long = 1000,
    isTextVisible: Boolean = true,
    smoothAnimation: Boolean = false,
    style: TextStyle = LocalTextStyle.current.copy(fontSize = 50.sp),
    color: Color? = null,
    strokeWidth: Float = 5f,
    onEnd: () -> Unit
) = CountDownGaugeImpl(
    modifier = modifier,
    countDown = countDown,
    delayDuration = delayDuration,
    smoothAnimation = smoothAnimation,
    isTextVisible = isTextVisible,
    style = style,
    brush = null,
    color = color,
    strokeWidth = strokeWidth,
    onEnd = onEnd
)

@Composable
private fun CountDownGaugeImpl(
    modifier: Modifier = Modifier,
    countDown: Int,
    brush: Brush? = null,
    color: Color? = null,
    strokeWidth: Float = 5f,
    delayDuration: Long,
    smoothAnimation: Boolean,
    style: TextStyle,
    isTextVisible: Boolean = true,
    onEnd: () -> Unit
) {
    // Kept as a float so the division below yields a fraction without casting; it starts at
    // countDown and drops by one per delayDuration.
    var progress by remember {
        mutableFloatStateOf(countDown.toFloat())
    }

    // Changing progress cancels and relaunches this block, which makes it act as the tick loop;
    // once progress is no longer positive, onEnd runs instead of another decrement.
    LaunchedEffect(key1 = progress) {
        if (progress > 0) {
            delay(delayDuration)
            progress -= 1
        } else onEnd()
    }

    // Fraction of the count left, e.g. countDown 10 and progress 4 give 0.4, so the target sweep
    // is 72 degrees.
    val progressFloat = (progress / countDown)
    val progressValue by animateFloatAsState(
        targetValue = progressFloat * 180,
        animationSpec = tween(500),
        label = "progress"
    )

    // Starts at a full 180-degree sweep and is only used when smoothAnimation is set.
    val smoothAnimationValue = remember {
        Animatable(180f)
    }

    // Keyed on Unit, so it runs once per entry into composition; with 1000 ms and countDown 5 the
    // arc drains linearly over 6000 ms.
    LaunchedEffect(key1 = Unit, block = {
        smoothAnimationValue.animateTo(
            0f,
            tween(
                durationMillis = (delayDuration * (countDown + 1)).toInt(),
                easing = LinearEasing
            )
        )
    })

    // A 2:1 aspect ratio makes the height half the width, so the top half of a circle as wide as
    // the box fits exactly.
    Box(
        modifier = modifier
            .aspectRatio(2f)
            .drawWithCache {
                onDrawBehind {
                    // Half circle spanning the full width, starting at the left edge
                    val sweepAngle = if (smoothAnimation) smoothAnimationValue.value else progressValue
                    // Insetting by half the stroke keeps the stroke's outer edge inside the box.
                    val arcTopLeft = Offset(strokeWidth / 2, strokeWidth / 2)
                    val arcSize = Size(size.width - strokeWidth, size.width - strokeWidth)
                    val arcStyle = Stroke(width = strokeWidth)
                    // A start angle of 180 is the left edge, and a positive sweep runs clockwise
                    // over the top; a brush takes precedence over a color.
                    if (brush != null) {
                        drawArc(
                            brush = brush,
                            startAngle = 180f,
                            sweepAngle = sweepAngle,
                            useCenter = false,
                            topLeft = arcTopLeft,
                            size = arcSize,
                            style = arcStyle
                        )
                    } else {
                        drawArc(
                            color = color ?: Color.Black,
                            startAngle = 180f,
                            sweepAngle = sweepAngle,
                            useCenter = false,
                            topLeft = arcTopLeft,
                            size = arcSize,
                            style = arcStyle
                        )
                    }
                }
            }
    ) {
        // Shows the whole-number count at the bottom center, inside the open side of the arc.
        if (isTextVisible) {
            Text(
                text = progress.toInt().toString(),
                modifier = Modifier.align(Alignment.BottomCenter),
                style = style,
            )
        }
    }
}
