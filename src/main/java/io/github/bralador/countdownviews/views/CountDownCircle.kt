/*
 * Draws a square count-down ring with an optional centred number. A whole-second counter drops by
 * one every delayDuration and calls onEnd when it reaches zero. The two public overloads differ
 * only in taking a brush or a colour, and each passes null for the other into one private
 * implementation. That implementation turns the counter into a stepped angle and also runs a
 * separate linear sweep, then hands both, with smoothAnimation, to CountDownCircleDrawBehind.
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
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay

/**
 * Brush overload; color is always null on this path.
 */
@Composable
fun CountDownCircle(
    modifier: Modifier = Modifier,
    countDown: Int,
    delayDuration: Long = 1000,
    isTextVisible: Boolean = true,
    smoothAnimation: Boolean = false,
    style: TextStyle = LocalTextStyle.current.copy(fontSize = 50.sp),
    brush: Brush? = null,
    strokeWidth: Float = 5f,
    onEnd: () -> Unit
) = CountDownCircleImpl(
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
 * Colour overload; brush is always null on this path.
 */
@Composable
fun CountDownCircle(
    modifier: Modifier = Modifier,
    countDown: Int,
    delayDuration: Long = 1000,
    isTextVisible: Boolean = true,
    smoothAnimation: Boolean = false,
    style: TextStyle = LocalTextStyle.current.copy(fontSize = 50.sp),
    color: Color? = null,
    strokeWidth: Float = 5f,
    onEnd: () -> Unit
) = CountDownCircleImpl(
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

/**
 * Both angle sources are computed whatever smoothAnimation holds, and the flag is passed on with
 * them.
 */
@Composable
private fun CountDownCircleImpl(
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
    // Whole seconds remaining, seeded once like the gauge's.
    var progress by remember {
        mutableFloatStateOf(countDown.toFloat())
    }

    // Keyed on progress, so each decrement relaunches the effect until 0, where onEnd runs once.
    LaunchedEffect(key1 = progress) {
        // A countDown of zero or below goes straight to onEnd on the first run, with no delay.
        if (progress > 0) {
            // Leaving the composition cancels this delay, so no decrement or onEnd follows once
            // the view is gone.
            delay(delayDuration)
            // Changing the key restarts the effect for the next tick: countDown 4 with 1000 ms
            // gives 3 at 1000 ms and 0 at 4000 ms, and onEnd runs then.
            progress -= 1
        } else onEnd()
    }

    // Fraction of the ring still left in degrees, e.g. 3 of 5 remaining gives 216.
    val progressValue = animateFloatAsState(
        targetValue = progress / countDown * 360,
        animationSpec = tween(500),
        label = "progress"
    )

    // One continuous sweep from a full ring to nothing over delayDuration * (countDown + 1).
    val smoothAnimationValue = remember {
        // Starts at a full ring and is remembered without keys, so recomposition does not reset
        // it.
        Animatable(360f)
    }

    // Keyed on Unit, so the sweep starts once when the view enters composition: countDown 1 with
    // 1000 ms lasts 2000 ms and leaves 72 degrees at 1600 ms.
    LaunchedEffect(key1 = Unit, block = {
        smoothAnimationValue.animateTo(
            0f,
            tween(
                durationMillis = (delayDuration * (countDown + 1)).toInt(),
                easing = LinearEasing
            )
        )
    })

    // aspectRatio(1f) keeps the box square, and drawBehind paints the ring beneath the centred
    // text.
    Box(
        modifier = modifier
            .aspectRatio(1f)
            .drawBehind(
                CountDownCircleDrawBehind(
                    brush = brush,
                    smoothAnimation = smoothAnimation,
                    smoothAnimationValue = smoothAnimationValue,
                    strokeWidth = strokeWidth,
                    color = color,
                    progressValue = progressValue
                )
            ),
        contentAlignment = Alignment.Center
    ) {
        // Hiding the text removes the Text node but leaves the box size unchanged, since the
        // modifier and aspect ratio set it.
        if (isTextVisible) {
            Text(
                text = progress.toInt().toString(),
                style = style,
            )
        }
    }
}

@Preview
@Composable
private fun CountDownCirclePreview() {
    // Uses the colour overload with a ten-second count.
    CountDownCircle(countDown = 10, color = Color.Black, onEnd = CountDownCirclePreviewAction)
}
