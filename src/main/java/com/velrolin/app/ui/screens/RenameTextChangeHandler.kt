/*
 * Copies each edit of the rename field into the state that ConfirmRenameVoiceAction reads.
 */
package com.velrolin.app.ui.screens

import androidx.compose.runtime.MutableState

class RenameTextChangeHandler(
    private val renameText: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(text: String) {
        renameText.value = text
    }

}
