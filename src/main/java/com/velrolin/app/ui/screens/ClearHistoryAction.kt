/*
 * A zero-argument callback that stops playback, has the view model clear all history, then resets
 * the playing item, the selection and the clear-confirmation flag, all held in Compose state.
 */
package com.velrolin.app.ui.screens

import androidx.compose.runtime.MutableState
import com.velrolin.app.data.SynthesisHistory
import com.velrolin.app.viewmodel.TTSViewModel

internal class ClearHistoryAction(
    private val ttsViewModel: TTSViewModel,
    private val currentPlayingItem: MutableState<SynthesisHistory?>,
    private val selectedIds: MutableState<Set<String>>,
    private val showClearConfirm: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // 清空历史记录前，先停止播放
        ttsViewModel.stopPlayback()
        // Nulling the playing item right after stopping keeps the screen from marking an entry as
        // still playing.
        currentPlayingItem.value = null
        ttsViewModel.clearHistory()
        selectedIds.value = emptySet()
        showClearConfirm.value = false
    }
}
