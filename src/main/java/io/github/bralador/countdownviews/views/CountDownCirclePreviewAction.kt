package io.github.bralador.countdownviews.views

/**
 * Empty action for previews.
 */
internal object CountDownCirclePreviewAction : () -> Unit {
    /**
     * Does nothing, so previews can pass a finish callback without side effects.
     */
    override fun invoke() {
        // No action
    }
}
