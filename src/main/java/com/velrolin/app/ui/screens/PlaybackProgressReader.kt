/*
 * Reads playbackProgress on each call, so callers get the current value and not a snapshot.
 */
package com.velrolin.app.ui.screens

import androidx.compose.runtime.State

// Reads playbackProgress when invoked
internal class PlaybackProgressReader(
        private val playbackProgress: State<Float>
    ) : () -> Float {
        override fun invoke(): Float = playbackProgress.value
    }
