/*
 * Binds one cloned voice to a callback that asks the view model to select it by id.
 */
package com.velrolin.app.ui.screens

import com.velrolin.app.data.ClonedVoice
import com.velrolin.app.viewmodel.TTSViewModel

class SelectClonedVoiceAction(
    private val ttsViewModel: TTSViewModel,
    private val voice: ClonedVoice,
) : () -> Unit {
    override fun invoke() {
        ttsViewModel.selectClonedVoice(voice.id)
    }

}
