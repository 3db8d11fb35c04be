/*
 * A shared two-button confirmation dialog used by the history, models and settings screens. It
 * takes an optional title and any composable body.
 */
package com.velrolin.app.ui.screens

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.velrolin.app.R

/** A dialog with a confirm button labelled [confirmLabel] and a cancel button that, like a tap outside, calls [onDismiss]. */
@Composable
internal fun ConfirmDialog(confirmLabel: Int, onConfirm: () -> Unit, onDismiss: () -> Unit, title: Int? = null, text: @Composable () -> Unit) {
    // A null title id yields a null slot, so AlertDialog is laid out with no title at all.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = title?.let { { Text(stringResource(it)) } },
        text = text,
        confirmButton = { TextButton(onClick = onConfirm) { Text(stringResource(confirmLabel)) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.action_cancel)) } },
    )
}
