/*
 * Draws one dark mode option's label. On each recomposition it compares the shared darkMode value
 * with this option's value, giving the selected option the primary color in bold and the others
 * onSurfaceVariant at normal weight.
 */
package com.velrolin.app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight

internal class DarkModeOptionLabel(
    private val label: String,
    private val value: String,
    private val darkMode: MutableState<String>
) {
    // Content of a dark mode TextButton; the selected option is highlighted.
    @Composable
    fun invoke(textButtonScope: RowScope) {
        Text(
            text = label,
            color = if (darkMode.value == value) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant,
            fontWeight = if (darkMode.value == value) FontWeight.Bold else FontWeight.Normal
        )
    }
}
