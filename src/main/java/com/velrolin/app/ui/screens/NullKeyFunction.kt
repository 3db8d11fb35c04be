package com.velrolin.app.ui.screens

// extracted lambda from HistoryScreen.kt — default items key/contentType: none
public object NullKeyFunction : (Any?) -> Nothing? {
    /**
     * A null key falls back to position, so rows are keyed by index.
     */
    override fun invoke(p0: Any?): Nothing? = null
}
