/*
 * Edits TTSViewModel's settings and the app language. Each control keeps a local MutableState
 * seeded from settings.value and updated by a collector over the settings flow, so a moving slider
 * stays responsive and outside changes still arrive. Slider values are handed on through
 * onValueChangeFinished, which Slider calls when a drag or tap ends. Language lives separately in
 * velrolin_settings, which MainActivity reads at attach time. The dialog changes a temporary
 * choice that ApplyLanguageAction receives on confirm.
 */
package com.velrolin.app.ui.screens

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.PowerManager
import android.provider.Settings
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Slider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.velrolin.app.R
import com.velrolin.app.viewmodel.TTSViewModel

fun requestBatteryOptimization(context: Context) {
    // The intent targets this package through a "package:" Uri, and the system shows its exemption
    // request for that package.
    context.startActivity(Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:" + context.packageName)))
}

@Composable
fun SettingsScreen(
    ttsViewModel: TTSViewModel,
    onHideNavigationBarChanged: ((Boolean) -> Unit)?,
    onOpenAbout: () -> Unit,
    onOpenLogs: () -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // settings.value is read only for the initial seed, because the remember blocks below run
    // their initializers once.
    val initial = ttsViewModel.settings.value
    val cpuThreads = remember { mutableStateOf(initial.cpuThreads.toFloat()) }
    val maxFrames = remember { mutableStateOf(initial.maxFrames.toFloat()) }
    val streamingPlayback = remember { mutableStateOf(initial.streamingPlayback) }
    val playbackSpeed = remember { mutableStateOf(initial.playbackSpeed) }
    val darkMode = remember { mutableStateOf(initial.darkMode) }
    val hideNavigationBar = remember { mutableStateOf(initial.hideNavigationBar) }
    val appLanguage = remember {
        // A missing key returns the "system" default. This state is separate from TTSViewModel's
        // language setting.
        mutableStateOf(context.getSharedPreferences("velrolin_settings", Context.MODE_PRIVATE).getString("app_language", "system")!!)
    }
    // tempLanguage is what the dialog edits. appLanguage holds the applied choice and drives the
    // row label.
    val tempLanguage = remember { mutableStateOf(appLanguage.value) }
    val showLanguageDialog = remember { mutableStateOf(false) }
    // The collector runs for as long as the screen is shown and is cancelled when MainActivity
    // switches away.
    LaunchedEffect(Unit) {
        ttsViewModel.settings.collect(SettingsStateCollector(cpuThreads, maxFrames, streamingPlayback, playbackSpeed, darkMode, hideNavigationBar))
    }
    // The list order is the order of the dialog rows. appLanguage must hold one of these three
    // codes, because the first call below throws otherwise.
    val languages = listOf(
        "system" to R.string.settings_language_system,
        "en" to R.string.settings_language_english,
        "zh" to R.string.settings_language_chinese,
    )

    Column(Modifier.padding(16.dp).verticalScroll(rememberScrollState())) {
        Text("${stringResource(R.string.settings_cpu_threads)}: ${cpuThreads.value.toInt()}")
        // A range of 1 to 8 with 6 steps gives 8 snap positions, the whole numbers 1 through 8, so
        // toInt() above never truncates.
        Slider(cpuThreads.value, CpuThreadsSliderChange(cpuThreads), valueRange = 1f..8f, steps = 6,
            onValueChangeFinished = CpuThreadsCommit(ttsViewModel, cpuThreads))
        Text("${stringResource(R.string.settings_max_frames)}: ${maxFrames.value.toInt()}")
        // A range of 100 to 1000 with 17 steps gives 19 positions, 50 apart: 100, 150, and so on
        // up to 1000.
        Slider(maxFrames.value, MaxFramesSliderChange(maxFrames), valueRange = 100f..1000f, steps = 17,
            onValueChangeFinished = MaxFramesCommit(ttsViewModel, maxFrames))

        Text(stringResource(R.string.settings_dark_mode))
        Row {
            // These values match the ones MainActivity's theme selection expects. Any other stored
            // value also means follow the system.
            listOf("system" to R.string.settings_dark_system, "light" to R.string.settings_dark_light, "dark" to R.string.settings_dark_dark)
                .forEach { (value, label) ->
                    val text = stringResource(label)
                    // The label gets the local darkMode state so that it can mark the current
                    // option. invoke(this) passes the button's RowScope.
                    TextButton(onClick = DarkModeSelectAction(value, ttsViewModel, darkMode)) { DarkModeOptionLabel(text, value, darkMode).invoke(this) }
                }
        }
        Text(stringResource(R.string.settings_playback_speed))
        Row {
            // The speed options are a fixed set, and each button gets its speed and the local
            // state.
            listOf(0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 2.0f).forEach { speed ->
                TextButton(onClick = PlaybackSpeedSelectAction(speed, ttsViewModel, playbackSpeed)) {
                    PlaybackSpeedOptionLabel(speed, playbackSpeed).invoke(this)
                }
            }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(stringResource(R.string.settings_hide_nav), Modifier.weight(1f))
            // The handler gets the view model, the nullable window callback from MainActivity, and
            // the local switch state.
            Switch(hideNavigationBar.value, HideNavigationBarChangeHandler(ttsViewModel, onHideNavigationBarChanged, hideNavigationBar))
        }
        // The whole row is clickable. The opener gets both language states and the flag that shows
        // the dialog.
        Row(Modifier.fillMaxWidth().clickable(onClick = LanguageDialogOpener(appLanguage, tempLanguage, showLanguageDialog)).padding(vertical = 12.dp)) {
            Text(stringResource(R.string.settings_language), Modifier.weight(1f))
            Text(stringResource(languages.first { it.first == appLanguage.value }.second))
        }
        // PowerManager is queried during composition, so the whitelist label changes only when
        // this screen recomposes.
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        Text(stringResource(R.string.settings_battery))
        Text(stringResource(if (powerManager.isIgnoringBatteryOptimizations(context.packageName))
            R.string.settings_battery_whitelist else R.string.settings_battery_optimized))
        Button(onClick = BatteryOptimizationRequest(context)) { Text(stringResource(R.string.settings_disable_battery)) }
        TextButton(onClick = onOpenAbout) { Text(stringResource(R.string.settings_about)) }
        TextButton(onClick = onOpenLogs) { Text(stringResource(R.string.log_title)) }
    }

    if (showLanguageDialog.value) {
        // The title is passed as the fourth argument, so this is the one ConfirmDialog in the app
        // with a heading.
        ConfirmDialog(R.string.action_confirm, ApplyLanguageAction(context, scope, tempLanguage, appLanguage, showLanguageDialog),
            DismissLanguageDialogAction(showLanguageDialog), R.string.settings_select_language) {
            Column {
                // Tapping the row and tapping its radio button both set tempLanguage to the same
                // code, through separate action objects.
                languages.forEach { (code, label) ->
                    Row(Modifier.fillMaxWidth().clickable(onClick = SelectLanguageItemAction(code, tempLanguage)),
                        verticalAlignment = Alignment.CenterVertically) {
                        // The selection shown comes from tempLanguage, so the applied language
                        // stays unchanged until confirm.
                        RadioButton(tempLanguage.value == code, onClick = SelectLanguageOptionAction(code, tempLanguage))
                        Text(stringResource(label))
                    }
                }
            }
        }
    }
}
