/*
 * Adds or removes one history item's id in the shared selection set on each call.
 */
package com.velrolin.app.ui.screens

import androidx.compose.runtime.MutableState

import com.velrolin.app.data.SynthesisHistory

internal class ToggleSelectionAction(
    private val item: SynthesisHistory,
    private val selectedIds: MutableState<Set<String>>,
) : () -> Unit {
    override fun invoke() {
        // A new set is assigned, not mutated. For example, {a, b} with item b gives {a}.
        selectedIds.value = if (item.id in selectedIds.value)
            selectedIds.value - item.id
        else
            selectedIds.value + item.id
    }
}
