/*
 * Holds composable lambdas as fields of one object, so each lambda is created once when the object
 * initializes and the same instance can be handed to any slot. Four lambdas take no receiver.
 * `crashButtonLabel` has a `RowScope` receiver.
 */
package com.velrolin.app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.velrolin.app.R

object ComposableSingletonsLogViewerScreenKt {
  /**
   * The description comes from a string resource, so screen readers announce it in the device's
   * language.
   */
  internal val backIcon: @Composable () -> Unit = {
    Icon(Icons.Default.ArrowBack,
        stringResource(R.string.cd_back))
  }

  internal val dismissButton: @Composable () -> Unit = {
    TextButton(onClick = {}) { Text(stringResource(R.string.dismiss)) }
  }

  internal val okButton: @Composable () -> Unit = {
    TextButton(onClick = {}) { Text(stringResource(R.string.ok)) }
  }

  internal val clearLogIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Clear,
        stringResource(R.string.cd_clear_log))
  }

  /**
   * Draws the Delete glyph rather than the Clear glyph used by `clearLogIcon`, so the two clear
   * actions look different.
   */
  internal val clearCrashIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Delete,
        stringResource(R.string.cd_clear_crash))
  }

  /**
   * The `RowScope` receiver matches the content slot of Material buttons, so this label fits
   * directly as that content.
   */
  internal val crashButtonLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.log_crash)) }
}
