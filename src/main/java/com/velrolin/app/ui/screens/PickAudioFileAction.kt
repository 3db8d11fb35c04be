package com.velrolin.app.ui.screens

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher

class PickAudioFileAction(
    private val filePickerLauncher: ManagedActivityResultLauncher<String, Uri?>,
) : () -> Unit {
    override fun invoke() {
        // The MIME filter lets the picker offer any audio type, and the chosen Uri returns through
        // the launcher.
        filePickerLauncher.launch("audio/*")
    }

}
