/*
 * Voice deletion takes two steps: the first callback records the pending voice id and raises the
 * confirm flag, and the second reads that id, deletes it through the view model and resets both
 * states.
 */
package com.velrolin.app.ui.screens

import androidx.compose.runtime.MutableState
import com.velrolin.app.data.ClonedVoice
import com.velrolin.app.viewmodel.TTSViewModel

class DeleteVoiceAction(
    private val voice: ClonedVoice,
    private val voiceToDelete: MutableState<String?>,
    private val showDeleteConfirm: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        voiceToDelete.value = voice.id
        showDeleteConfirm.value = true
    }

}

internal class ConfirmDeleteVoiceAction(
    private val voiceToDelete: MutableState<String?>,
    private val ttsViewModel: TTSViewModel,
    private val showDeleteConfirm: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        val voiceId = voiceToDelete.value
        if (voiceId != null) {
            ttsViewModel.deleteClonedVoice(voiceId)
        }
        // The id is cleared even when none was pending, so a later confirm cannot delete a stale
        // voice.
        voiceToDelete.value = null
        showDeleteConfirm.value = false
    }
}
