/*
 * Toggles playback and reads isPlaying when clicked: true pauses, false resumes.
 */
package com.velrolin.app.ui.screens

import androidx.compose.runtime.State

import com.velrolin.app.viewmodel.TTSViewModel

internal class PlayPauseAction(
        private val ttsViewModel: TTSViewModel,
        private val isPlaying: State<Boolean>
    ) : () -> Unit {
        override fun invoke() {
            if (isPlaying.value) ttsViewModel.pausePlayback()
            else ttsViewModel.resumePlayback()
        }
    }
