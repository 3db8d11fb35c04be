/*
 * Checks the home screen's synthesize action. Each run adds a history entry whose WAV size grows
 * with the text and starts playback. Blank input is refused with a message, and with no models the
 * request is refused before any history is written.
 */
package com.velrolin.app

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class HomeTest : AppTest() {
    @Test
    fun synthesizeSavesHistoryAndPlays() {
        synthesize("hello")
        synthesize("hello world")
        assertTrue(tts.isPlaying.value)
        // One 0.1 s frame of 16-bit 16 kHz audio per character, newest first.
        assertEquals(listOf("hello world" to 44 + 11 * 3200L, "hello" to 44 + 5 * 3200L),
            tts.history.value.map { it.text to File(it.audioPath!!).length() })

        rule.onNode(hasSetTextAction()).performTextClearance()
        // Three spaces count as no text: the empty message shows and no entry is added.
        rule.onNode(hasSetTextAction()).performTextInput("   ")
        tap(R.string.home_synthesize)
        rule.onNodeWithText(text(R.string.home_empty_text)).assertIsDisplayed()
        assertEquals(2, tts.history.value.size)
    }
}

@RunWith(AndroidJUnit4::class)
class HomeWithoutModelsTest : AppTest(withModels = false) {
    @Test
    fun synthesizeWithoutModelIsRefused() {
        rule.onNodeWithText(text(R.string.home_input_title)).performTextInput("hello")
        tap(R.string.home_synthesize)
        rule.onNodeWithText(text(R.string.home_model_not_loaded)).assertIsDisplayed()
        assertEquals(0, tts.history.value.size)
    }
}
