/*
 * Stores each slider value in shared state only; nothing is saved until MaxFramesCommit runs.
 */
package com.velrolin.app.ui.screens

import androidx.compose.runtime.MutableState

internal class MaxFramesSliderChange(
    private val maxFrames: MutableState<Float>
) : (Float) -> Unit {
    override fun invoke(value: Float) {
        maxFrames.value = value
    }
}
