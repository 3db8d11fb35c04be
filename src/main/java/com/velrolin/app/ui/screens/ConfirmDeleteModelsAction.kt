/*
 * Confirm handler usable as a plain lambda: it deletes models through the view model, then closes
 * the dialog.
 */
package com.velrolin.app.ui.screens

import androidx.compose.runtime.MutableState

import com.velrolin.app.viewmodel.ModelViewModel

class ConfirmDeleteModelsAction(
    private val modelViewModel: ModelViewModel,
    private val showDeleteDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        modelViewModel.deleteModels()
        showDeleteDialog.value = false
    }
}
