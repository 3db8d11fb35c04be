/*
 * Shows the status of the two models held by ModelViewModel and lets the user reload, delete,
 * import or export them. Import and export use the system document picker. Only a non-null Uri,
 * meaning the user did not cancel, reaches importModels or exportModels. Deletion waits for
 * ConfirmDialog. An operation error, when set, shows in the error colour below the statuses.
 */
package com.velrolin.app.ui.screens

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.velrolin.app.R
import com.velrolin.app.viewmodel.ModelStatus
import com.velrolin.app.viewmodel.ModelViewModel

@Composable
fun ModelsScreen(modelViewModel: ModelViewModel) {
    val ttsStatus by modelViewModel.ttsStatus.collectAsState()
    val voiceCloneStatus by modelViewModel.voiceCloneStatus.collectAsState()
    val operationError by modelViewModel.operationError.collectAsState()
    val showDeleteDialog = remember { mutableStateOf(false) }
    val importLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri != null) modelViewModel.importModels(uri)
    }
    // The export launcher creates a new zip document chosen by the user, and the resulting Uri is
    // handed to exportModels.
    val exportLauncher = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("application/zip")) { uri ->
        if (uri != null) modelViewModel.exportModels(uri)
    }

    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        ModelStatusRow(R.string.models_tts_model, ttsStatus)
        ModelStatusRow(R.string.models_voice_clone_model, voiceCloneStatus)
        operationError?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Button(onClick = { modelViewModel.loadModels() }, content = retryLoadButtonContent)
            val deleteLabel = stringResource(R.string.models_delete)
            // The icon itself has a null description, so the label is set on the button's
            // semantics. deleteModelsIcon needs a RowScope receiver, which the enclosing Row
            // provides.
            IconButton(onClick = { showDeleteDialog.value = true }, Modifier.semantics { contentDescription = deleteLabel }) { deleteModelsIcon(this@Row) }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Button(onClick = ImportLauncherAction(importLauncher), content = importButtonContent)
            // The file name is only a suggestion, and the user can rename it in the picker.
            Button(onClick = { exportLauncher.launch("moss_tts_models.zip") }, content = exportButtonContent)
        }
    }

    if (showDeleteDialog.value) {
        ConfirmDialog(R.string.action_delete, ConfirmDeleteModelsAction(modelViewModel, showDeleteDialog),
            DismissDeleteDialogAction(showDeleteDialog)) { Text(stringResource(R.string.models_delete_confirm)) }
    }
}

@Composable
private fun ModelStatusRow(name: Int, status: ModelStatus) {
    // The label shows "name: status", plus " (detail)" only when detail is not empty. For example,
    // an empty detail gives no parentheses.
    Text("${stringResource(name)}: ${stringResource(status.label)}" + if (status.detail.isEmpty()) "" else " (${status.detail})")
}
