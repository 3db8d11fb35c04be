/*
 * Runs the whole app in one Compose activity. A saveable screen key picks the composable to show:
 * the bottom bar sets it to one of five destinations, and the settings screen can also set it to
 * "about" or "logs". Theme and navigation-bar visibility come from TTSViewModel's settings flow
 * and are applied to the window. An error from the same view model shows as a dialog over every
 * screen. The locale is swapped in attachBaseContext, so a new language applies only when the
 * activity is created again.
 */
package com.velrolin.app

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Storage
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.viewmodel.compose.viewModel
import com.velrolin.app.ui.screens.AboutScreen
import com.velrolin.app.ui.screens.ClearErrorAction
import com.velrolin.app.ui.screens.HistoryScreen
import com.velrolin.app.ui.screens.HomeScreen
import com.velrolin.app.ui.screens.LogViewerScreen
import com.velrolin.app.ui.screens.ModelsScreen
import com.velrolin.app.ui.screens.SettingsScreen
import com.velrolin.app.ui.screens.VoiceScreen
import com.velrolin.app.viewmodel.ModelViewModel
import com.velrolin.app.viewmodel.TTSViewModel
import java.util.Locale

class MainActivity : ComponentActivity() {
    /**
     * Each Triple holds a route key, a label string resource and an icon, and this order is the
     * bottom-bar order. The "about" and "logs" keys are not listed, so no bar item is selected
     * while either of them shows.
     */
    private val screens = listOf(
        Triple("home", R.string.nav_home, Icons.Default.Home),
        Triple("voice", R.string.nav_voice, Icons.Default.Mic),
        Triple("history", R.string.nav_history, Icons.Default.History),
        Triple("models", R.string.nav_models, Icons.Default.Storage),
        Triple("settings", R.string.nav_settings, Icons.Default.Settings),
    )

    // "system" keeps the device's language; "en" and "zh" replace it.
    override fun attachBaseContext(base: Context) {
        // The value comes from the velrolin_settings file, not from the app_preferences file that
        // AppPreferences keeps. SettingsScreen's language dialog reads this same key.
        val language = base.getSharedPreferences("velrolin_settings", Context.MODE_PRIVATE)
            .getString("app_language", "system")
        // The configuration is copied before setLocale, so the base context's own configuration is
        // left unchanged. For example, "zh" yields a context whose resources resolve strings for
        // Locale("zh"), while "system" passes the base context through untouched.
        super.attachBaseContext(if (language == "system" || language == null) base else
            base.createConfigurationContext(Configuration(base.resources.configuration).apply { setLocale(Locale(language)) }))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // viewModel() scopes both view models to this activity, so recomposition and
            // configuration changes keep the same instances.
            val ttsViewModel: TTSViewModel = viewModel()
            val modelViewModel: ModelViewModel = viewModel()
            // Settings and error are collected as Compose state, so any change to either
            // recomposes this content.
            val settings by ttsViewModel.settings.collectAsState()
            val error by ttsViewModel.error.collectAsState()
            // Only "light" and "dark" force a theme. "system" or any other stored string follows
            // the device setting.
            val dark = when (settings.darkMode) {
                "light" -> false
                "dark" -> true
                else -> isSystemInDarkTheme()
            }
            // The effect is keyed on both values, so it runs again whenever either one changes. A
            // light theme (dark == false) sets isAppearanceLightStatusBars to true, which draws
            // dark status-bar icons.
            LaunchedEffect(dark, settings.hideNavigationBar) {
                WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = !dark
                // This also restores the hidden state each time the activity is recreated, because
                // the effect runs again on first composition.
                setNavigationBarHidden(settings.hideNavigationBar)
            }
            MaterialTheme(colorScheme = if (dark) darkColorScheme() else lightColorScheme()) {
                // rememberSaveable keeps the current screen across rotation. homeText uses plain
                // remember, so it resets to empty when the activity is recreated.
                var screen by rememberSaveable { mutableStateOf("home") }
                // homeText carries a history entry's text to HomeScreen, which keys its text field
                // on it.
                var homeText by remember { mutableStateOf("") }
                Scaffold(topBar = mainTopBar, bottomBar = {
                    NavigationBar {
                        // Selecting an item only sets the key. A recomposition then swaps the body
                        // in the when below.
                        screens.forEach { (key, label, icon) ->
                            NavigationBarItem(
                                selected = screen == key,
                                onClick = { screen = key },
                                icon = { Icon(icon, contentDescription = null) },
                                label = { Text(stringResource(label)) },
                            )
                        }
                    }
                }) { padding ->
                    Box(Modifier.padding(padding)) {
                        // A key with no branch renders an empty body. Switching keys removes the
                        // previous screen from composition, so that screen's remembered state is
                        // lost.
                        when (screen) {
                            "home" -> HomeScreen(ttsViewModel, homeText)
                            "voice" -> VoiceScreen(ttsViewModel)
                            "history" -> HistoryScreen(ttsViewModel) { homeText = it; screen = "home" }
                            "models" -> ModelsScreen(modelViewModel)
                            "settings" -> SettingsScreen(ttsViewModel, ::setNavigationBarHidden, { screen = "about" }, { screen = "logs" })
                            "about" -> AboutScreen { screen = "settings" }
                            "logs" -> LogViewerScreen { screen = "settings" }
                        }
                    }
                }
                // Only a non-null error shows the dialog. The same ClearErrorAction type handles
                // both an outside tap and the OK button. Because the dialog is composed after the
                // Scaffold, it appears above any screen.
                error?.let { message ->
                    AlertDialog(
                        onDismissRequest = ClearErrorAction(ttsViewModel),
                        confirmButton = { TextButton(onClick = ClearErrorAction(ttsViewModel)) { Text(stringResource(R.string.action_ok)) } },
                        text = { Text(message) },
                    )
                }
            }
        }
    }

    /**
     * The insets controller shows or hides only the navigation bars, never the status bar. It is
     * called from the LaunchedEffect above and from SettingsScreen.
     */
    private fun setNavigationBarHidden(hidden: Boolean) {
        val controller = WindowCompat.getInsetsController(window, window.decorView)
        if (hidden) controller.hide(WindowInsetsCompat.Type.navigationBars())
        else controller.show(WindowInsetsCompat.Type.navigationBars())
    }
}
