package com.velrolin.app.ui.screens

import androidx.compose.runtime.State

// extracted lambda from HistoryScreen.kt
// Reads playbackProgress when invoked
internal class PlaybackProgressReader(
        private val playbackProgress: State<Float>
    ) : () -> Float {
        /**
         * Never cached; calls during playback may return different values.
         */
        override fun invoke(): Float = playbackProgress.value
    }
