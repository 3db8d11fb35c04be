/*
 * Wraps the view model's clearError call as a no-argument callback object.
 */
package com.velrolin.app.ui.screens

import com.velrolin.app.viewmodel.TTSViewModel

class ClearErrorAction(
    private val ttsViewModel: TTSViewModel,
) : () -> Unit {
    override fun invoke() {
        ttsViewModel.clearError()
    }

}
