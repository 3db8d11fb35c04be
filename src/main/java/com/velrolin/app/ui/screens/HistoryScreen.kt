/*
 * Lists past syntheses from TTSViewModel.history, with per-row selection and playback. Selected
 * ids, the playing row and two confirmation flags are local MutableStates passed into handler
 * objects, which read and change them. Playing state and progress come from the view model. The
 * player bar shows only while currentPlayingItem is set. Deleting the selection and clearing all
 * both go through ConfirmDialog before their action object runs.
 */
package com.velrolin.app.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Save
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.velrolin.app.R
import com.velrolin.app.data.SynthesisHistory
import com.velrolin.app.viewmodel.TTSViewModel

@Composable
fun HistoryScreen(ttsViewModel: TTSViewModel, onNavigateToHome: (String) -> Unit) {
    // history is read by delegate for the list. The next two flows stay as State objects so that
    // handlers and readers can get the value when they run, not one captured at composition.
    val items by ttsViewModel.history.collectAsState()
    val isPlaying = ttsViewModel.isPlaying.collectAsState()
    val playbackProgress = ttsViewModel.playbackProgress.collectAsState()
    // Plain remember means selection and the playing row are lost whenever MainActivity switches
    // away from this screen.
    val selectedIds = remember { mutableStateOf(emptySet<String>()) }
    val currentPlayingItem = remember { mutableStateOf<SynthesisHistory?>(null) }
    val showDeleteConfirm = remember { mutableStateOf(false) }
    val showClearConfirm = remember { mutableStateOf(false) }
    // Keyed on Unit, the effect is set up once on entry. Its disposal runs when the screen leaves
    // composition, with access to the playing-row state.
    DisposableEffect(Unit) { PlaybackStopOnDispose(ttsViewModel, currentPlayingItem) }

    Column(Modifier.padding(16.dp)) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // "Delete selected" appears only when at least one id is selected. "Clear all" appears
            // only when history is not empty.
            if (selectedIds.value.isNotEmpty()) {
                TextButton(onClick = ShowDeleteConfirmAction(showDeleteConfirm)) { Text(stringResource(R.string.history_delete_selected)) }
            }
            if (items.isNotEmpty()) {
                TextButton(onClick = { showClearConfirm.value = true }) { Text(stringResource(R.string.history_clear_all)) }
            }
        }
        // The bar depends on currentPlayingItem, not on isPlaying, so it stays while paused and
        // goes only once the item is cleared.
        currentPlayingItem.value?.let {
            Row(verticalAlignment = Alignment.CenterVertically) {
                LinearProgressIndicator(progress = PlaybackProgressReader(playbackProgress), modifier = Modifier.weight(1f))
                IconButton(onClick = PlayPauseAction(ttsViewModel, isPlaying)) { PlayPauseIcon(isPlaying).Content() }
                IconButton(onClick = StopPlaybackAction(ttsViewModel, currentPlayingItem)) {
                    Icon(Icons.Default.Stop, stringResource(R.string.cd_stop))
                }
            }
        }
        // The empty text appears above a LazyColumn that then has zero rows.
        if (items.isEmpty()) Text(stringResource(R.string.history_empty))
        LazyColumn {
            // Rows are addressed by index, and the index reaches the row content as it. Each
            // content type comes from ItemContentTypeAt over the same list.
            items(items.size, contentType = ItemContentTypeAt(NullKeyFunction, items)) {
                // this is the LazyItemScope, passed so that Content can lay out the row inside the
                // lazy list.
                HistoryListItemContent(items, selectedIds, currentPlayingItem, ttsViewModel, onNavigateToHome, isPlaying).Content(this, it)
            }
        }
    }

    // The dialogs sit outside the Column, so they are not laid out as part of the list.
    if (showDeleteConfirm.value) {
        ConfirmDialog(R.string.action_delete, DeleteSelectedAction(ttsViewModel, selectedIds, currentPlayingItem, showDeleteConfirm),
            DismissDeleteConfirmAction(showDeleteConfirm)) { Text(stringResource(R.string.dialog_delete_selected_confirm)) }
    }
    if (showClearConfirm.value) {
        ConfirmDialog(R.string.action_clear, ClearHistoryAction(ttsViewModel, currentPlayingItem, selectedIds, showClearConfirm),
            DismissClearConfirm(showClearConfirm)) { Text(stringResource(R.string.dialog_clear_all_confirm)) }
    }
}

/**
 * Draws one history row. Tapping anywhere on the row, or on the play button, calls onPlay. The
 * checkbox and the save button have their own handlers.
 */
@Composable
fun HistoryItem(
    item: SynthesisHistory,
    isSelected: Boolean,
    isCurrentPlaying: Boolean,
    hasCache: Boolean,
    onPlay: () -> Unit,
    onSave: () -> Unit,
    onToggleSelect: () -> Unit,
) {
    Row(Modifier.fillMaxWidth().clickable(onClick = onPlay).padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        // The checked state comes only from isSelected, so the caller owns selection, and a tap
        // only requests a toggle.
        Checkbox(isSelected, onCheckedChange = HistoryItemSelectToggle(onToggleSelect))
        Column(Modifier.weight(1f)) {
            // Long texts are cut to two lines.
            Text(item.text, maxLines = 2)
            // hasCache picks between the cached and not-cached labels shown under the text.
            Text(stringResource(if (hasCache) R.string.history_cached else R.string.history_not_cached),
                style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        // The icon depends on both flags, so a row that is playing and a row without cached audio
        // can look different.
        IconButton(onClick = onPlay) { HistoryItemPlayIcon(isCurrentPlaying, hasCache).Content() }
        IconButton(onClick = onSave) { Icon(Icons.Default.Save, stringResource(R.string.cd_save)) }
    }
}
