package com.velrolin.app.ui.screens

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda

internal class CancelDeleteAction(
    private val showDeleteConfirm: MutableState<Boolean>
) : Lambda<Unit>(0), () -> Unit {

    public override fun invoke() {
        // Hides the dialog only; voiceToDelete is left as it was.
        this.showDeleteConfirm.value = false
    }
}
