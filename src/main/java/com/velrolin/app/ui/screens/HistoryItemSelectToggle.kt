package com.velrolin.app.ui.screens

// The checked value is ignored; any change toggles selection
internal class HistoryItemSelectToggle(
        private val onToggleSelect: () -> Unit
    ) : (Boolean) -> Unit {
        /**
         * The checkbox value is dropped, so a stale checked state cannot desync selection.
         */
        override fun invoke(checked: Boolean) {
            onToggleSelect()
        }
    }
