/*
 * Dismiss handler usable as a plain lambda; it only hides the dialog and deletes nothing.
 */
package com.velrolin.app.ui.screens

import androidx.compose.runtime.MutableState

class DismissDeleteDialogAction(private val showDeleteDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showDeleteDialog.value = false
    }
}
