/*
 * Selecting a dark mode option first writes it to the darkMode state that the option labels read,
 * then passes it to the view model to save.
 */
package com.velrolin.app.ui.screens

import androidx.compose.runtime.MutableState
import com.velrolin.app.viewmodel.TTSViewModel

internal class DarkModeSelectAction(
    private val value: String,
    private val ttsViewModel: TTSViewModel,
    private val darkMode: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        darkMode.value = value
        ttsViewModel.updateDarkMode(value)
    }
}
