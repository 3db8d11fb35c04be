/*
 * Opens the language dialog with a working copy of the current language.
 */
package com.velrolin.app.ui.screens

import androidx.compose.runtime.MutableState

internal class LanguageDialogOpener(
    private val appLanguage: MutableState<String>,
    private val tempLanguage: MutableState<String>,
    private val showLanguageDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Seeding tempLanguage before the dialog shows makes it start on the current language, not
        // on an earlier choice.
        tempLanguage.value = appLanguage.value
        showLanguageDialog.value = true
    }
}
