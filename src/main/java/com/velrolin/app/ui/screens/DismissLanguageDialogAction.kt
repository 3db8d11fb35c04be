/*
 * Hides the language dialog by clearing its flag, leaving the pending choice unapplied.
 */
package com.velrolin.app.ui.screens

import androidx.compose.runtime.MutableState

internal class DismissLanguageDialogAction(

    private val showLanguageDialog: MutableState<Boolean>,

) : () -> Unit {

    override fun invoke() {
        showLanguageDialog.value = false
    }

}
