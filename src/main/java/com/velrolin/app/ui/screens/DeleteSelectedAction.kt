/*
 * A zero-argument callback that deletes the selected history entries, stopping playback first only
 * when the playing entry is among them, then empties the selection and hides the delete
 * confirmation.
 */
package com.velrolin.app.ui.screens

import androidx.compose.runtime.MutableState
import com.velrolin.app.data.SynthesisHistory
import com.velrolin.app.viewmodel.TTSViewModel

internal class DeleteSelectedAction(
    private val ttsViewModel: TTSViewModel,
    private val selectedIds: MutableState<Set<String>>,
    private val currentPlayingItem: MutableState<SynthesisHistory?>,
    private val showDeleteConfirm: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // When nothing is playing, the id is null and the set of non-null IDs can't contain it, so
        // playback is left alone.
        if (selectedIds.value.contains(currentPlayingItem.value?.id)) {
            ttsViewModel.stopPlayback()
            currentPlayingItem.value = null
        }
        // toList copies the IDs before the selection is reset on the next line.
        ttsViewModel.deleteHistories(selectedIds.value.toList())
        selectedIds.value = emptySet()
        showDeleteConfirm.value = false
    }
}
