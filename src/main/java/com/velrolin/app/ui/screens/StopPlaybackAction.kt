/*
 * Callback that stops playback and clears the current item, in the same steps as
 * PlaybackStopOnDispose.
 */
package com.velrolin.app.ui.screens

import androidx.compose.runtime.MutableState

import com.velrolin.app.data.SynthesisHistory
import com.velrolin.app.viewmodel.TTSViewModel

internal class StopPlaybackAction(
        private val ttsViewModel: TTSViewModel,
        private val currentPlayingItem: MutableState<SynthesisHistory?>
    ) : () -> Unit {
        override fun invoke() {
            ttsViewModel.stopPlayback()
            // With this null, the next tap on a cached row starts playHistoryAudio rather than
            // resuming.
            currentPlayingItem.value = null
        }
    }
