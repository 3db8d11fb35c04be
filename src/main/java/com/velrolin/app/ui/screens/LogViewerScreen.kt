/*
 * Shows VelroLinApp's runtime log and, on request, the last crash record, with buttons to empty
 * each one. The log is read once when the screen enters composition, so lines appended while it is
 * open appear only after leaving and returning.
 */
package com.velrolin.app.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.velrolin.app.R
import com.velrolin.app.VelroLinApp

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LogViewerScreen(onBack: () -> Unit) {
    // The cast requires the application object to be a VelroLinApp and throws otherwise.
    val app = LocalContext.current.applicationContext as VelroLinApp
    // A missing log file reads as an empty string.
    val log = remember { mutableStateOf(app.logFile.takeIf { it.exists() }?.readText().orEmpty()) }
    // null until the crash button is tapped.
    val crash = remember { mutableStateOf<String?>(null) }

    Column {
        TopAppBar(
            title = { Text(stringResource(R.string.log_title)) },
            navigationIcon = { IconButton(onClick = onBack, content = ComposableSingletonsLogViewerScreenKt.backIcon) },
            actions = {
                IconButton(onClick = { app.logFile.writeText(""); log.value = "" }, content = ComposableSingletonsLogViewerScreenKt.clearLogIcon)
            },
        )
        // Only this inner column scrolls, so the top bar stays in place.
        Column(Modifier.padding(16.dp).verticalScroll(rememberScrollState())) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The crash file is read at tap time. A missing file becomes "", which below shows
                // as the no-crash message.
                Button(onClick = { crash.value = app.crashFile.takeIf { it.exists() }?.readText().orEmpty() },
                    content = ComposableSingletonsLogViewerScreenKt.crashButtonLabel)
                // Setting "" instead of null keeps the crash area visible and shows the no-crash
                // message after deleting.
                IconButton(onClick = { app.crashFile.delete(); crash.value = "" }, content = ComposableSingletonsLogViewerScreenKt.clearCrashIcon)
            }
            // There are three states: null shows nothing, "" shows the no-crash text, and anything
            // else is the record itself.
            crash.value?.let { Text(it.ifEmpty { stringResource(R.string.log_no_crash) }, style = MaterialTheme.typography.bodySmall) }
            Text(stringResource(R.string.log_runtime), style = MaterialTheme.typography.titleSmall)
            Text(log.value, style = MaterialTheme.typography.bodySmall)
        }
    }
}
