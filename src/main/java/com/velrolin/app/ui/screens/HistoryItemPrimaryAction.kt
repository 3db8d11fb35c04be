/*
 * Main tap action of a history row: with cached audio it toggles or starts playback, and without
 * it the item's text goes to onNavigateToHome.
 */
package com.velrolin.app.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.velrolin.app.data.SynthesisHistory
import com.velrolin.app.viewmodel.TTSViewModel

internal class HistoryItemPrimaryAction(
    private val hasCache: Boolean,
    private val item: SynthesisHistory,
    private val ttsViewModel: TTSViewModel,
    private val onNavigateToHome: (String) -> Unit,
    private val currentPlayingItem: MutableState<SynthesisHistory?>,
    private val isPlaying: State<Boolean>,
) : () -> Unit {
    override fun invoke() {
        if (hasCache) {
            // When the row holds the same id as the current item, isPlaying picks pause or resume,
            // and playback does not restart from the beginning.
            if (currentPlayingItem.value?.id == item.id) {
                if (isPlaying.value) ttsViewModel.pausePlayback()
                else ttsViewModel.resumePlayback()
            } else {
                // This is set before playHistoryAudio, so rows match the new item by id from then
                // on.
                currentPlayingItem.value = item
                ttsViewModel.playHistoryAudio(item)
            }
        } else {
            onNavigateToHome(item.text)
        }
    }
}
