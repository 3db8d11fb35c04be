/*
 * Text entry and the synthesis trigger. The typed text goes to TTSViewModel.synthesize. The
 * selected voice's name is looked up from the cloned-voice list, and the button stays disabled
 * while isSynthesizing is true.
 */
package com.velrolin.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.velrolin.app.R
import com.velrolin.app.viewmodel.TTSViewModel

@Composable
fun HomeScreen(ttsViewModel: TTSViewModel, initialText: String) {
    // The field state is keyed on initialText, so a new text from history replaces it. Edits are
    // lost when the screen leaves composition and start again from initialText on return.
    var text by remember(initialText) { mutableStateOf(initialText) }
    val voices by ttsViewModel.clonedVoices.collectAsState()
    val selectedVoiceId by ttsViewModel.selectedVoiceId.collectAsState()
    val isSynthesizing by ttsViewModel.isSynthesizing.collectAsState()
    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        OutlinedTextField(
            value = text,
            onValueChange = { text = it },
            label = { Text(stringResource(R.string.home_input_title)) },
            placeholder = { Text(stringResource(R.string.home_input_hint)) },
            modifier = Modifier.fillMaxWidth(),
        )
        // When no voice matches, for example with no selection or a deleted voice, the
        // default-voice label is shown.
        Text("${stringResource(R.string.home_voice)}: " +
            (voices.find { it.id == selectedVoiceId }?.name ?: stringResource(R.string.home_default_voice)))
        // The current text is passed as it stands, even when empty. The view model decides what to
        // do with it.
        Button(onClick = { ttsViewModel.synthesize(text) }, enabled = !isSynthesizing) {
            Text(stringResource(if (isSynthesizing) R.string.home_synthesizing else R.string.home_synthesize))
        }
    }
}
