/*
 * Draws the play or pause icon of one history row in the theme's primary color, and its
 * description also marks a row without cached audio.
 */
package com.velrolin.app.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.velrolin.app.R

internal class HistoryItemPlayIcon(
    private val isCurrentPlaying: Boolean,
    private val hasCache: Boolean
) {
    @Composable
    fun Content() {
        val icon = if (isCurrentPlaying) Icons.Default.Pause else Icons.Default.PlayArrow
        // There are three cases: current and playing gives cd_pause, a cached row gives cd_play,
        // and an uncached row gives history_go_synthesize while the icon stays PlayArrow.
        val contentDescription = stringResource(
            if (isCurrentPlaying) R.string.cd_pause else if (hasCache) R.string.cd_play else R.string.history_go_synthesize
        )
        Icon(icon, contentDescription, tint = MaterialTheme.colorScheme.primary)
    }
}
