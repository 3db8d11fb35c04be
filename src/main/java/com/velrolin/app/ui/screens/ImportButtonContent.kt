/*
 * Builds import button content in the same layout as the export button: a 16 dp download icon, a 4
 * dp spacer, then the localized import label.
 */
package com.velrolin.app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FileDownload
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.velrolin.app.R

/**
 * Keeping the same sizes as the export content keeps the two buttons visually matched when they
 * sit side by side.
 */
internal val importButtonContent: @Composable RowScope.() -> Unit = {
  Icon(Icons.Default.FileDownload,
      null, modifier = Modifier.size(16.dp))
  Spacer(Modifier.width(4.dp))
  Text(stringResource(R.string.models_import))
}
