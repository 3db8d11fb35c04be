/*
 * Turns one button into a recording toggle, choosing between stopRecordingAndUse and
 * startRecording each time it runs.
 */
package com.velrolin.app.ui.screens

import androidx.compose.runtime.State
import com.velrolin.app.viewmodel.TTSViewModel

class ToggleRecordingAction(
    private val ttsViewModel: TTSViewModel,
    private val recordingState: State<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // The state is read at click time, so one instance keeps toggling correctly.
        if (recordingState.value) {
            ttsViewModel.stopRecordingAndUse()
        } else {
            ttsViewModel.startRecording()
        }
    }

}
