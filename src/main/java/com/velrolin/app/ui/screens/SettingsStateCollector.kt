/*
 * Copies each emitted AppSettings into the screen's six local state holders. The integer thread
 * and frame counts become Float for the sliders. Each emission overwrites every holder, so slider
 * moves that were not yet committed are replaced whenever new settings arrive.
 */
package com.velrolin.app.ui.screens

import androidx.compose.runtime.MutableState
import com.velrolin.app.data.AppSettings
import kotlinx.coroutines.flow.FlowCollector

internal class SettingsStateCollector(
    private val cpuThreads: MutableState<Float>,
    private val maxFrames: MutableState<Float>,
    private val streamingPlayback: MutableState<Boolean>,
    private val playbackSpeed: MutableState<Float>,
    private val darkMode: MutableState<String>,
    private val hideNavigationBar: MutableState<Boolean>
) : FlowCollector<AppSettings> {
    override suspend fun emit(value: AppSettings) {
        // For example, 4 threads becomes 4.0f, and the commit's toInt turns it back into 4.
        cpuThreads.value = value.cpuThreads.toFloat()
        maxFrames.value = value.maxFrames.toFloat()
        streamingPlayback.value = value.streamingPlayback
        playbackSpeed.value = value.playbackSpeed
        darkMode.value = value.darkMode
        hideNavigationBar.value = value.hideNavigationBar
    }
}
