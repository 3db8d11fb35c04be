package com.velrolin.app.ui.screens

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda

internal class CancelRenameAction(
    private val showRenameDialog: MutableState<Boolean>
) : Lambda<Unit>(0), () -> Unit {

    public override fun invoke() {
        // Closes the dialog only; renameText and voiceToRename keep their values.
        this.showRenameDialog.value = false
    }
}
