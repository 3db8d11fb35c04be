package com.velrolin.app.ui.screens

import androidx.compose.runtime.MutableState

internal class LanguageDialogOpener(
    private val appLanguageDelegate: MutableState<String>,
    private val tempLanguageDelegate: MutableState<String>,
    private val showLanguageDialogDelegate: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // The dialog edits a copy seeded from the current language on each opening.
        tempLanguageDelegate.value = appLanguageDelegate.value
        showLanguageDialogDelegate.value = true
    }
}
