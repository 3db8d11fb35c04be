/*
 * Callback that sets the shared showClearConfirm flag to false on each call.
 */
package com.velrolin.app.ui.screens

import androidx.compose.runtime.MutableState

internal class DismissClearConfirm(
        private val showClearConfirm: MutableState<Boolean>
    ) : () -> Unit {
        override fun invoke() {
            showClearConfirm.value = false
        }
    }
