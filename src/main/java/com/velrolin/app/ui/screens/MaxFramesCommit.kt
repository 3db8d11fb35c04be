/*
 * Saves the max frames slider's current value to the view model as a whole number.
 */
package com.velrolin.app.ui.screens

import androidx.compose.runtime.MutableState
import com.velrolin.app.viewmodel.TTSViewModel

internal class MaxFramesCommit(
    private val ttsViewModel: TTSViewModel,
    private val maxFrames: MutableState<Float>
) : () -> Unit {
    override fun invoke() {
        // toInt drops the fraction, so 250.6 is saved as 250.
        ttsViewModel.updateMaxFrames(maxFrames.value.toInt())
    }
}
