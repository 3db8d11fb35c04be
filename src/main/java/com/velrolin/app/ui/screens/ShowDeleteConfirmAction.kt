/*
 * Only raises the delete-confirmation flag; it sets no pending voice id.
 */
package com.velrolin.app.ui.screens

import androidx.compose.runtime.MutableState

class ShowDeleteConfirmAction(
    private val showDeleteConfirm: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showDeleteConfirm.value = true
    }

}
