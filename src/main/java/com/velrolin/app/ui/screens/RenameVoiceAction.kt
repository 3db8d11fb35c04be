/*
 * Opening a rename stores the voice id, seeds the field with the current name and shows the
 * dialog; confirming renames through the view model with the trimmed text, then hides the dialog.
 */
package com.velrolin.app.ui.screens

import androidx.compose.runtime.MutableState
import com.velrolin.app.data.ClonedVoice
import com.velrolin.app.viewmodel.TTSViewModel

class RenameVoiceAction(
    private val voice: ClonedVoice,
    private val voiceToRename: MutableState<String?>,
    private val renameText: MutableState<String>,
    private val showRenameDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        voiceToRename.value = voice.id
        renameText.value = voice.name
        showRenameDialog.value = true
    }

}

internal class ConfirmRenameVoiceAction(
    private val voiceToRename: MutableState<String?>,
    private val ttsViewModel: TTSViewModel,
    private val renameText: MutableState<String>,
    private val showRenameDialog: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        val voiceId = voiceToRename.value
        // Whitespace-only input such as "  " skips the rename but still closes the dialog;
        // voiceToRename stays set until the next open overwrites it.
        if (voiceId != null && renameText.value.isNotBlank()) {
            ttsViewModel.renameClonedVoice(voiceId, renameText.value.trim())
        }
        showRenameDialog.value = false
    }
}
