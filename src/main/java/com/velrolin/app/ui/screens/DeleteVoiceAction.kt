package com.velrolin.app.ui.screens

import androidx.compose.runtime.MutableState
import com.velrolin.app.data.ClonedVoice

class DeleteVoiceAction(
    private val voice: ClonedVoice,
    private val voiceToDelete: MutableState<String?>,
    private val showDeleteConfirm: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        voiceToDelete.value = voice.id
        // Set after the id is stored so the confirm dialog knows its target.
        showDeleteConfirm.value = true
    }

}
