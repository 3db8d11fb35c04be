/*
 * Saves the CPU thread slider's current value to the view model as a whole number.
 */
package com.velrolin.app.ui.screens

import androidx.compose.runtime.MutableState
import com.velrolin.app.viewmodel.TTSViewModel

internal class CpuThreadsCommit(
    private val ttsViewModel: TTSViewModel,
    private val cpuThreads: MutableState<Float>
) : () -> Unit {
    override fun invoke() {
        // toInt drops the fraction, so a slider value of 3.7 is saved as 3.
        ttsViewModel.updateCpuThreads(cpuThreads.value.toInt())
    }
}
