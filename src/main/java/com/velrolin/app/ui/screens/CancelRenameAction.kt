/*
 * Callable closing the rename dialog by setting its shared Compose state false.
 */
package com.velrolin.app.ui.screens

import androidx.compose.runtime.MutableState

internal class CancelRenameAction(
    private val showRenameDialog: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        showRenameDialog.value = false
    }
}
