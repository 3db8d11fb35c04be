/*
 * Builds export button content: a 16 dp upload icon, a 4 dp gap, then the localized export label,
 * placed left to right by the enclosing row.
 */
package com.velrolin.app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FileUpload
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.velrolin.app.R

/**
 * The icon has a null description because the text beside it names the action for screen readers.
 */
internal val exportButtonContent: @Composable RowScope.() -> Unit = {
  Icon(Icons.Default.FileUpload,
      null, modifier = Modifier.size(16.dp))
  Spacer(Modifier.width(4.dp))
  Text(stringResource(R.string.models_export))
}
