package com.velrolin.app.ui.screens

// extracted lambda from HistoryScreen.kt
internal object IgnoreText : (String) -> Unit {
    /**
     * Discards any text, including empty; one shared instance serves every caller.
     */
    override fun invoke(p0: String) {
        // intentional no-op
    }
}
