/*
 * A (String) -> Unit that discards its argument on every call.
 */
package com.velrolin.app.ui.screens

internal object IgnoreText : (String) -> Unit {
    override fun invoke(text: String) {
        // intentional no-op
    }
}
