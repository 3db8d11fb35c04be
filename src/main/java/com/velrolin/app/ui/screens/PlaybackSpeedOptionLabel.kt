/*
 * Draws one playback speed option's label. On each recomposition it compares the shared
 * playbackSpeed with this option's speed, giving the selected speed the primary color in bold and
 * the others onSurfaceVariant at normal weight.
 */
package com.velrolin.app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight

internal class PlaybackSpeedOptionLabel(
    private val speed: Float,
    private val playbackSpeed: MutableState<Float>
) {
    // Content of a playback speed TextButton; the selected speed is highlighted.
    @Composable
    fun invoke(textButtonScope: RowScope) {
        Text(
            text = "${speed}x",
            color = if (playbackSpeed.value == speed) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant,
            fontWeight = if (playbackSpeed.value == speed) FontWeight.Bold else FontWeight.Normal
        )
    }
}
