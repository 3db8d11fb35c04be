package com.velrolin.app.ui.screens

import androidx.compose.runtime.MutableState
import com.velrolin.app.viewmodel.TTSViewModel
import kotlin.jvm.internal.Lambda

internal class DeleteVoiceAction(
    private val voiceToDelete: MutableState<String?>,
    private val ttsViewModel: TTSViewModel,
    private val showDeleteConfirm: MutableState<Boolean>
) : Lambda<Unit>(0), () -> Unit {

    public override fun invoke() {
        val voiceName = this.voiceToDelete.value
        if (voiceName != null) {
            this.ttsViewModel.deleteClonedVoice(voiceName)
        }
        // Both resets run even when no voice was chosen, so a null target only dismisses the
        // dialog.
        this.voiceToDelete.value = null
        this.showDeleteConfirm.value = false
    }
}
