/*
 * A callback that hides the delete confirmation by clearing its flag, keeping the selection.
 */
package com.velrolin.app.ui.screens

import androidx.compose.runtime.MutableState

internal class DismissDeleteConfirmAction(
    private val showDeleteConfirm: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showDeleteConfirm.value = false
    }
}
