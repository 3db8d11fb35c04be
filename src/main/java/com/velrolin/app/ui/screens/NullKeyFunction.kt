package com.velrolin.app.ui.screens

// Default items key/contentType: none
public object NullKeyFunction : (Any?) -> Nothing? {
    /**
     * A null key falls back to position, so rows are keyed by index.
     */
    override fun invoke(item: Any?): Nothing? = null
}
