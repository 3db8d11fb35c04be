/*
 * Builds retry button content: a 16 dp refresh icon, a 4 dp spacer and the localized retry-load
 * label. It relies on the caller's row to lay these out.
 */
package com.velrolin.app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.velrolin.app.R

/**
 * The null icon description stops screen readers from announcing the action twice, since the label
 * already states it.
 */
internal val retryLoadButtonContent: @Composable RowScope.() -> Unit = {
  Icon(Icons.Default.Refresh,
      null, modifier = Modifier.size(16.dp))
  Spacer(Modifier.width(4.dp))
  Text(stringResource(R.string.models_retry_load))
}
