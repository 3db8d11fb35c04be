/*
 * Drives the history screen: two syntheses fill the list, rows are tapped to play, pause and
 * resume, and the top controls stop playback and save a file. After each UI action the test reads
 * playback and history state from the tts flows, so every assertion checks that a tap reached the
 * shared player state. The second test deletes one audio file first, so the list holds one cached
 * and one uncached entry before the delete-selected and clear-all dialogs are tried.
 */
package com.velrolin.app

import android.os.Environment
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast

@RunWith(AndroidJUnit4::class)
class HistoryTest : AppTest() {
    @Test
    fun listPlayPauseStopAndSave() {
        synthesize("a first sentence that plays for a good few seconds, long enough for this test")
        synthesize("a second one")
        tap(R.string.nav_history)
        // Both entries still have their audio files on disk, so both rows show the cached label.
        rule.onAllNodesWithText(text(R.string.history_cached)).assertCountEquals(2)

        // History is newest first, so last() is the long first sentence, whose audio runs long
        // enough to pause partway through.
        val first = tts.history.value.last()
        rule.onNodeWithText(first.text).performClick()
        // Waiting for progress above zero makes sure playback has really started before the pause
        // tap.
        waitFor { tts.isPlaying.value && tts.playbackProgress.value > 0 }
        // The top control and the playing row both offer pause; paused, neither does.
        rule.onAllNodesWithContentDescription(text(R.string.cd_pause)).assertCountEquals(2)
        rule.onNodeWithText(first.text).performClick()
        assertFalse(tts.isPlaying.value)
        rule.onAllNodesWithContentDescription(text(R.string.cd_pause)).assertCountEquals(0)
        // Index 0 takes the first play control found; the assertion only checks that playback runs
        // again.
        rule.onAllNodesWithContentDescription(text(R.string.cd_play))[0].performClick()
        assertTrue(tts.isPlaying.value)
        rule.onNodeWithContentDescription(text(R.string.cd_stop)).performClick()
        assertFalse(tts.isPlaying.value)
        // Stopping removes the stop control entirely rather than disabling it.
        rule.onNodeWithContentDescription(text(R.string.cd_stop)).assertDoesNotExist()

        // Index 1 picks the second save button, which the checks below tie to the
        // first-synthesized entry: its bytes must be copied unchanged to the Music folder under a
        // name built from createdAt.
        rule.onAllNodesWithContentDescription(text(R.string.cd_save))[1].performClick()
        val saved = File(app.getExternalFilesDir(Environment.DIRECTORY_MUSIC), "velrolin_${first.createdAt}.wav")
        // The byte arrays are turned into lists because assertEquals compares arrays by identity.
        assertEquals(File(first.audioPath!!).readBytes().toList(), saved.readBytes().toList())
        assertEquals(text(R.string.home_saved, saved.path), ShadowToast.getTextOfLatestToast())

        // Played to its end, the same row plays again.
        rule.onNodeWithText("a second one").performClick()
        // The short entry plays to its end here, so the next tap must start it over instead of
        // toggling a pause.
        waitFor { !tts.isPlaying.value }
        rule.onNodeWithText("a second one").performClick()
        assertTrue(tts.isPlaying.value)

        rule.onNodeWithText(first.text).performClick()
        assertTrue(tts.isPlaying.value)
        // Leaving the history screen must stop playback.
        tap(R.string.nav_home)
        // Well before the 7 s of audio end.
        waitFor { !tts.isPlaying.value }
    }

    @Test
    fun resynthesizeDeleteSelectedAndClearAll() {
        synthesize("kept words")
        synthesize("gone words")
        // Newest first, so the later 'gone words' is element 0.
        val (gone, kept) = tts.history.value
        // Only the WAV is deleted, so the entry stays and must show as not cached.
        File(gone.audioPath!!).delete()
        tap(R.string.nav_history)
        rule.onNodeWithText(text(R.string.history_not_cached)).assertIsDisplayed()
        rule.onNodeWithText("gone words").performClick()
        // Tapping an uncached row puts its text into the input field instead of playing it.
        rule.onNode(hasSetTextAction()).assertTextContains("gone words")

        tap(R.string.nav_history)
        // The first toggleable is the newest row's checkbox, 'gone words', as the delete result
        // shows.
        rule.onAllNodes(isToggleable())[0].performClick()
        tap(R.string.history_delete_selected)
        tap(R.string.action_cancel)
        assertEquals(2, tts.history.value.size)
        tap(R.string.history_delete_selected)
        tap(R.string.action_delete)
        assertEquals(listOf(kept), tts.history.value)

        tap(R.string.history_clear_all)
        tap(R.string.action_cancel)
        assertEquals(listOf(kept), tts.history.value)
        tap(R.string.history_clear_all)
        tap(R.string.action_clear)
        rule.onNodeWithText(text(R.string.history_empty)).assertIsDisplayed()
        // Clearing all also deletes the remaining audio file from disk.
        assertFalse(File(kept.audioPath!!).exists())
    }
}
