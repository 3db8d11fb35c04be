/*
 * Launches the app and prints the full unmerged semantics tree to the test log, which nothing
 * asserts on. It then visits every navigation tab and checks one string from each screen. Finally
 * it raises an error through tts and checks that the dialog shows it and that OK clears it.
 */
package com.velrolin.app

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class MainActivityTest : AppTest() {
    @Test
    fun launchShowsTitleNavigationAndErrors() {
        rule.onNodeWithText("MOSS TTS Nano").assertIsDisplayed()
        println(rule.onRoot(useUnmergedTree = true).printToString(maxDepth = Int.MAX_VALUE))
        val screens = mapOf(
            R.string.nav_voice to R.string.voice_select_file,
            R.string.nav_history to R.string.history_empty,
            R.string.nav_models to R.string.models_import,
            R.string.nav_settings to R.string.settings_dark_mode,
            R.string.nav_home to R.string.home_synthesize,
        )
        // Each tab is tapped in map order, and its screen must show its own string before the next
        // tab is tapped.
        screens.forEach { (item, content) ->
            tap(item)
            rule.onNodeWithText(text(content)).assertIsDisplayed()
        }

        rule.runOnUiThread { tts.showError("disk full") }
        rule.onNodeWithText("disk full").assertIsDisplayed()
        tap(R.string.action_ok)
        rule.onNodeWithText("disk full").assertDoesNotExist()
        // Dismissing the dialog also resets the error flow to null, not just the visible text.
        assertNull(tts.error.value)
    }
}
