/*
 * Callable dismissing the delete confirmation by setting its shared Compose state false.
 */
package com.velrolin.app.ui.screens

import androidx.compose.runtime.MutableState

internal class CancelDeleteAction(
    private val showDeleteConfirm: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        showDeleteConfirm.value = false
    }
}
