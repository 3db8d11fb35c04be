@file:OptIn(ExperimentalMaterial3Api::class)

package com.velrolin.app

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

// Title shown in the main screen's top app bar.
internal val mainTitle: @Composable () -> Unit = {
    Text("MOSS TTS Nano", fontWeight = FontWeight.Bold)
}

// Top app bar of the main screen.
internal val mainTopBar: @Composable () -> Unit = {
    TopAppBar(
        title = mainTitle,
        windowInsets = TopAppBarDefaults.windowInsets,
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = MaterialTheme.colorScheme.surface,
            titleContentColor = MaterialTheme.colorScheme.onSurface
        )
    )
}
