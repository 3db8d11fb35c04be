/*
 * Draws a play or pause icon from the shared isPlaying state, with a matching description and
 * primary tint.
 */
package com.velrolin.app.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource

import com.velrolin.app.R

internal class PlayPauseIcon(private val isPlaying: State<Boolean>) {
        @Composable
        fun Content() {
            // isPlaying.value is read during composition, so a change redraws the icon: true shows
            // Pause, and false shows PlayArrow.
            Icon(
                if (isPlaying.value) Icons.Default.Pause else Icons.Default.PlayArrow,
                stringResource(if (isPlaying.value) R.string.cd_pause else R.string.cd_play),
                tint = MaterialTheme.colorScheme.primary
            )
        }
    }
