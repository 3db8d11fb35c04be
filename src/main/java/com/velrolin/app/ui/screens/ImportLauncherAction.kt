/*
 * Import handler usable as a plain lambda; it starts the injected launcher.
 */
package com.velrolin.app.ui.screens

import android.net.Uri

import androidx.activity.compose.ManagedActivityResultLauncher

class ImportLauncherAction(private val importLauncher: ManagedActivityResultLauncher<Array<String>, Uri?>) : () -> Unit {
    override fun invoke() {
        // Offers zip files, and any other type through the wildcard.
        importLauncher.launch(arrayOf("application/zip", "*/*"))
    }
}
