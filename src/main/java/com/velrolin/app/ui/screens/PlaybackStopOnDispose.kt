/*
 * A DisposableEffect result that stops playback and clears the current item when the effect leaves
 * composition.
 */
package com.velrolin.app.ui.screens

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

import com.velrolin.app.data.SynthesisHistory
import com.velrolin.app.viewmodel.TTSViewModel

class PlaybackStopOnDispose(
        private val ttsViewModel: TTSViewModel,
        private val currentPlayingItem: MutableState<SynthesisHistory?>
    ) : DisposableEffectResult {
        override fun dispose() {
            ttsViewModel.stopPlayback()
            // Once this is null, no row matches the current item by id.
            currentPlayingItem.value = null
        }
    }
