/*
 * Checks that settings reach the rest of the app. Slider values for threads and max frames apply
 * to the next synthesis, and dark mode sets the status bar appearance and survives activity
 * recreation. The switch hides the navigation bar, the chosen speed is set on the AudioTrack, and
 * a confirmed language change relabels the UI. Robolectric shadows let the test read back the
 * track's speed and the started intent.
 */
package com.velrolin.app

import android.content.Intent
import android.provider.Settings
import android.view.WindowInsets
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.core.view.WindowCompat
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioTrack

@RunWith(AndroidJUnit4::class)
class SettingsTest : AppTest() {
    @Test
    fun threadsAndFramesApplyToSynthesis() {
        tap(R.string.nav_settings)
        // Sliders are found by their SetProgress action; index 0 sets threads and index 1 sets max
        // frames, as the assertions show.
        val sliders = rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))
        sliders[0].performSemanticsAction(SemanticsActions.SetProgress) { it(2f) }
        sliders[1].performSemanticsAction(SemanticsActions.SetProgress) { it(100f) }
        // The settings flow may update after the action returns, so synthesis waits for both
        // values.
        waitFor { tts.settings.value.cpuThreads == 2 && tts.settings.value.maxFrames == 100 }
        synthesize("x".repeat(150))
        assertEquals(2, app.engine.threads)
        // 150 characters exceed the 100-frame cap, so the file holds 44 + 100 × 3200 bytes, not
        // 150 frames.
        assertEquals(44 + 100 * 3200L, File(tts.history.value[0].audioPath!!).length())
    }

    @Test
    fun darkModeSpeedAndNavigationBar() {
        tap(R.string.nav_settings)
        tap(R.string.settings_dark_dark)
        waitFor { !WindowCompat.getInsetsController(rule.activity.window, rule.activity.window.decorView).isAppearanceLightStatusBars }
        // Recreating the activity checks that the dark choice is applied again on a fresh start.
        rule.activityRule.scenario.recreate()
        rule.waitForIdle()
        assertFalse(WindowCompat.getInsetsController(rule.activity.window, rule.activity.window.decorView).isAppearanceLightStatusBars)

        rule.onNode(isToggleable()).performClick()
        // A zero AND result means navigation bars are not among the requested visible types.
        assertEquals(0, rule.activity.window.insetsController!!.requestedVisibleTypes and WindowInsets.Type.navigationBars())
        waitFor { tts.settings.value.hideNavigationBar }

        rule.onNodeWithText("1.5x").performClick()
        waitFor { tts.settings.value.playbackSpeed == 1.5f }
        val speeds = mutableListOf<Float>()
        // The listener records the speed of every track that receives audio, so the first write
        // must already use 1.5.
        ShadowAudioTrack.addAudioDataListener { track, _, _ -> speeds += track.playbackParams.speed }
        synthesize("speed")
        waitFor { speeds.isNotEmpty() }
        assertEquals(1.5f, speeds[0])
    }

    @Test
    fun languageAndBatteryOptimization() {
        tap(R.string.nav_settings)
        tap(R.string.settings_language)
        rule.onNodeWithText("中文").performClick()
        // Cancel keeps the English labels even after Chinese was picked in the dialog.
        tap(R.string.action_cancel)
        rule.onNodeWithText("Home").assertIsDisplayed()
        tap(R.string.settings_language)
        rule.onNodeWithText("中文").performClick()
        tap(R.string.action_confirm)
        rule.onNodeWithText("首页").assertIsDisplayed()

        rule.onNodeWithText("关闭电池优化").performClick()
        val intent: Intent = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, intent.action)
        // The request names this app's package in a package: URI.
        assertEquals("package:com.velrolin.app", intent.dataString)
    }
}
