/*
 * Draws one row of the cloned-voice list: a status icon, the voice name with its creation time,
 * and edit and delete buttons. The class holds the row's data plus the screen's shared dialog
 * states, and the screen invokes it as a composable. The buttons do not change the voice
 * themselves. They hand the shared states to RenameVoiceAction and DeleteVoiceAction, which fill
 * in the target id and open the screen's dialogs.
 */
package com.velrolin.app.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.velrolin.app.R
import com.velrolin.app.data.ClonedVoice
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class VoiceItemContent(
    private val isSelected: Boolean,
    private val voice: ClonedVoice,
    private val voiceToRename: MutableState<String?>,
    private val renameText: MutableState<String>,
    private val showRenameDialog: MutableState<Boolean>,
    private val voiceToDelete: MutableState<String?>,
    private val showDeleteConfirm: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        Row(
            modifier = Modifier.padding(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A selected voice shows a primary-tinted check mark and any other voice a muted
            // person icon; the null description marks the icon as decorative for accessibility
            // services.
            Icon(
                imageVector = if (isSelected) Icons.Default.CheckCircle else Icons.Default.Person,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = if (isSelected) MaterialTheme.colorScheme.primary
                       else MaterialTheme.colorScheme.onSurfaceVariant
            )
            Spacer(Modifier.width(12.dp))
            // Weight 1 gives the text column the width left after the icon, spacer and two
            // buttons, which pushes the buttons to the row's end.
            Column(Modifier.weight(1f)) {
                Text(voice.name,
                    fontWeight = FontWeight.Medium,
                    style = MaterialTheme.typography.bodyMedium)
                // createdAt is read as epoch milliseconds and shown as a two-digit month, day,
                // hour and minute in the device locale, with no year, after a prefix from string
                // resources.
                Text(
                    text = "${stringResource(R.string.voice_created_at)} " +
                            SimpleDateFormat("MM-dd HH:mm", Locale.getDefault())
                                .format(Date(voice.createdAt)),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
            // remember keyed on voice keeps the same callback across recompositions until the row
            // shows a different voice.
            IconButton(onClick = remember(voice) { RenameVoiceAction(voice, voiceToRename, renameText, showRenameDialog) }) {
                Icon(Icons.Default.Edit, contentDescription = null)
            }
            IconButton(onClick = remember(voice) { DeleteVoiceAction(voice, voiceToDelete, showDeleteConfirm) }) {
                Icon(Icons.Default.Delete, contentDescription = null)
            }
        }
    }

}
