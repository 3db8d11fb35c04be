/*
 * Handles the hide navigation bar switch. It stores the checked value in local state, saves it
 * through the view model, then tells the optional caller callback.
 */
package com.velrolin.app.ui.screens

import androidx.compose.runtime.MutableState
import com.velrolin.app.viewmodel.TTSViewModel

internal class HideNavigationBarChangeHandler(
    private val ttsViewModel: TTSViewModel,
    private val onHideNavigationBarChanged: ((Boolean) -> Unit)?,
    private val hideNavigationBar: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        hideNavigationBar.value = checked
        ttsViewModel.updateHideNavigationBar(checked)
        // The callback may be null, and the safe call then skips it.
        onHideNavigationBarChanged?.invoke(checked)
    }
}
