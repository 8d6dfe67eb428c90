package com.pelrizo.happlaylet.activity

/** An ad has loaded: it shows until skipped, so the timer stops. */
class AdLoadedCallback(private val timer: InitAdViewTimer) : () -> Unit {
    /**
     * Only cancels the timeout, so the splash no longer closes on its own.
     */
    override fun invoke() = timer.cancel()
}
