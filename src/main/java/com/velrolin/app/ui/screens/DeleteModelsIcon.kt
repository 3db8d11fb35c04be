/*
 * Provides a Delete icon as `RowScope` content for a button. Its null description marks it as
 * decorative for accessibility services.
 */
package com.velrolin.app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal val deleteModelsIcon: @Composable RowScope.() -> Unit = {
  Icon(Icons.Default.Delete,
      null)
}
