/*
 * Stores each slider value in shared state only; nothing reaches the view model until
 * CpuThreadsCommit runs.
 */
package com.velrolin.app.ui.screens

import androidx.compose.runtime.MutableState

internal class CpuThreadsSliderChange(
    private val cpuThreads: MutableState<Float>
) : (Float) -> Unit {
    override fun invoke(value: Float) {
        cpuThreads.value = value
    }
}
