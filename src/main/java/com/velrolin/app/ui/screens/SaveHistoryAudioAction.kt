/*
 * Callback bound to one history item that passes it to saveHistoryAudio.
 */
package com.velrolin.app.ui.screens

import com.velrolin.app.data.SynthesisHistory
import com.velrolin.app.viewmodel.TTSViewModel

internal class SaveHistoryAudioAction(
    private val ttsViewModel: TTSViewModel,
    private val item: SynthesisHistory,
) : () -> Unit {
    override fun invoke() {
        ttsViewModel.saveHistoryAudio(item)
    }
}
