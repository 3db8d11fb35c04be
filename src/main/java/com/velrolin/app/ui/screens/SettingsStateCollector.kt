package com.velrolin.app.ui.screens

import androidx.compose.runtime.MutableState
import com.velrolin.app.data.AppSettings
import kotlinx.coroutines.flow.FlowCollector

/**
 * Copies each emitted AppSettings into all six screen states, overwriting any local edit such as
 * an uncommitted slider drag.
 */
internal class SettingsStateCollector(
    private val cpuThreadsDelegate: MutableState<Float>,
    private val maxFramesDelegate: MutableState<Float>,
    private val streamingPlaybackDelegate: MutableState<Boolean>,
    private val playbackSpeedDelegate: MutableState<Float>,
    private val darkModeDelegate: MutableState<String>,
    private val hideNavigationBarDelegate: MutableState<Boolean>
) : FlowCollector<AppSettings> {
    override suspend fun emit(value: AppSettings) {
        // Slider states hold Float, so Int settings are widened here.
        cpuThreadsDelegate.value = value.cpuThreads.toFloat()
        maxFramesDelegate.value = value.maxFrames.toFloat()
        streamingPlaybackDelegate.value = value.streamingPlayback
        playbackSpeedDelegate.value = value.playbackSpeed
        darkModeDelegate.value = value.darkMode
        hideNavigationBarDelegate.value = value.hideNavigationBar
    }
}
