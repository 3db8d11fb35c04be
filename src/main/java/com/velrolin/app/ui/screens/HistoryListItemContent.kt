/*
 * Builds the history row at index i. It derives the cache, selection and playing flags from shared
 * state, then passes the item, the flags and three actions to HistoryItem. The actions write
 * selectedIds and currentPlayingItem, and each row reads them here, so a change shows in every
 * row.
 */
package com.velrolin.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import com.velrolin.app.data.SynthesisHistory
import com.velrolin.app.viewmodel.TTSViewModel

import java.io.File

// LazyListScope.items itemContent of the history list
public class HistoryListItemContent(
        private val items: List<SynthesisHistory>,
        private val selectedIds: MutableState<Set<String>>,
        private val currentPlayingItem: MutableState<SynthesisHistory?>,
        private val ttsViewModel: TTSViewModel,
        private val onNavigateToHome: (String) -> Unit,
        private val isPlaying: State<Boolean>,
    ) {
        @Composable
        fun Content(scope: LazyItemScope, i: Int) {
            val item = items[i]
            // A row counts as cached only if audioPath is non-null and its file exists; a null
            // path yields null, and null == true is false.
            val hasCache = item.audioPath?.let { File(it).exists() } == true
            val isSelected = item.id in selectedIds.value
            // Compared by id, so a different copy of the same entry still matches; paused, it is not playing.
            val isCurrentPlaying = currentPlayingItem.value?.id == item.id && isPlaying.value
            // This action is kept across recompositions while item stays equal, but the other two
            // actions are built anew on each composition.
            val onToggleSelect = remember(item) { ToggleSelectionAction(item, selectedIds) }
            HistoryItem(
                item,
                isSelected,
                isCurrentPlaying,
                hasCache,
                HistoryItemPrimaryAction(hasCache, item, ttsViewModel, onNavigateToHome, currentPlayingItem, isPlaying),
                SaveHistoryAudioAction(ttsViewModel, item),
                onToggleSelect
            )
        }
    }
