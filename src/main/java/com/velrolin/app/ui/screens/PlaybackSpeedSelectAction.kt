/*
 * Selecting a playback speed first writes it to the playbackSpeed state that the option labels
 * read, then passes it to the view model to save.
 */
package com.velrolin.app.ui.screens

import androidx.compose.runtime.MutableState
import com.velrolin.app.viewmodel.TTSViewModel

internal class PlaybackSpeedSelectAction(
    private val speed: Float,
    private val ttsViewModel: TTSViewModel,
    private val playbackSpeed: MutableState<Float>
) : () -> Unit {
    override fun invoke() {
        playbackSpeed.value = speed
        ttsViewModel.updatePlaybackSpeed(speed)
    }
}
