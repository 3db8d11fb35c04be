package com.velrolin.app.ui.screens

import androidx.compose.runtime.MutableState
import com.velrolin.app.data.ClonedVoice

class RenameVoiceAction(
    private val voice: ClonedVoice,
    private val voiceToRename: MutableState<String?>,
    private val renameText: MutableState<String>,
    private val showRenameDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // The id and current name are stored before the dialog opens, so it starts pre-filled.
        voiceToRename.value = voice.id
        renameText.value = voice.name
        showRenameDialog.value = true
    }

}
