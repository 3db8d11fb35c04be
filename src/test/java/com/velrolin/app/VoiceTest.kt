/*
 * Tests voice cloning from the voice screen. A reference WAV is either picked or recorded, becomes
 * a cloned voice that is selected at once, and can be renamed or deleted through dialogs.
 * importVoice builds the WAV by hand and waits for the voice list to grow. synthesizedBytes reads
 * back the newest history file, so two voices can be compared on the same text.
 */
package com.velrolin.app

import android.Manifest
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.sin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class VoiceTest : AppTest() {
    /** Picks a half-second 16 kHz 16-bit mono WAV of a loud tone on the Voice screen. */
    private fun importVoice() {
        // 16000 bytes hold the 44-byte header and 15956 bytes of audio, which is 7978 samples,
        // just under half a second at 16 kHz.
        val pcm = ByteBuffer.allocate(16000).order(ByteOrder.LITTLE_ENDIAN)
        // Standard WAV fields: the RIFF size is the file length minus 8 (15992), then a 16-byte
        // format chunk with PCM format 1, one channel, 16000 Hz, 32000 bytes a second, 2-byte
        // blocks and 16 bits.
        pcm.put("RIFF".toByteArray()).putInt(15992).put("WAVEfmt ".toByteArray()).putInt(16).putShort(1).putShort(1)
            .putInt(16000).putInt(32000).putShort(2).putShort(16).put("data".toByteArray()).putInt(15956)
        // Samples are written until fewer than two bytes remain, with the byte position as phase.
        while (pcm.remaining() > 1) pcm.putShort((9000 * sin(pcm.position() / 10.0)).toInt().toShort())
        val file = File.createTempFile("reference", ".wav").apply { writeBytes(pcm.array()) }
        tap(R.string.nav_voice)
        // Counting first lets the wait work whether or not voices already exist.
        val count = tts.clonedVoices.value.size
        tap(R.string.voice_select_file)
        answer(file)
        waitFor { tts.clonedVoices.value.size == count + 1 }
    }

    private fun synthesizedBytes(input: String): List<Byte> {
        synthesize(input)
        return File(tts.history.value[0].audioPath!!).readBytes().toList()
    }

    @Test
    fun importRecordAndSelectVoices() {
        // Synthesized before any voice exists, so this is the built-in voice.
        val builtIn = synthesizedBytes("same text")
        importVoice()
        val imported = tts.clonedVoices.value[0]
        assertEquals(imported.id, tts.selectedVoiceId.value)
        rule.onNodeWithText(imported.name).assertIsDisplayed()

        tap(R.string.voice_select_file)
        answer(File.createTempFile("notes", ".txt").apply { writeText("not audio") })
        waitFor { tts.error.value != null }
        // A text file is rejected with an error starting with the import-failed label.
        assertTrue(tts.error.value!!.startsWith(text(R.string.voice_import_failed)))
        tap(R.string.action_ok)

        // Granting RECORD_AUDIO on the shadow application lets recording start without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        tap(R.string.voice_start_record)
        waitFor { tts.isRecording.value }
        // The pause lets recording capture some audio before it is stopped.
        Thread.sleep(400)
        tap(R.string.voice_stop_record)
        waitFor { tts.clonedVoices.value.size == 2 }
        // The recorded voice is appended at the end of the list and selected.
        assertEquals(tts.clonedVoices.value[1].id, tts.selectedVoiceId.value)

        rule.onNodeWithText(imported.name).performClick()
        assertEquals(imported.id, tts.selectedVoiceId.value)
        val cloned = synthesizedBytes("same text")
        // Same text gives the same length with either voice but different bytes, so the voice
        // changes the sound, not the duration.
        assertEquals(builtIn.size, cloned.size)
        assertNotEquals(builtIn, cloned)
    }

    @Test
    fun renameAndDeleteVoice() {
        importVoice()
        val name = tts.clonedVoices.value[0].name
        // Icon buttons are clickable nodes inside a clickable parent; index 0 renames and index 1
        // deletes, as the steps below show.
        fun iconButton(index: Int) = rule.onAllNodes(hasClickAction() and hasParent(hasClickAction()))[index]
        val field = rule.onNode(hasSetTextAction())

        iconButton(0).performClick()
        field.assertTextEquals(name)
        field.performTextClearance()
        field.performTextInput("  Alto ")
        tap(R.string.action_save)
        // The saved name is trimmed of surrounding spaces.
        assertEquals("Alto", tts.clonedVoices.value[0].name)
        iconButton(0).performClick()
        field.performTextClearance()
        field.performTextInput("   ")
        // A blank name is not saved; the check after the cancel below still finds Alto.
        tap(R.string.action_save)
        iconButton(0).performClick()
        field.performTextInput("Bass")
        tap(R.string.action_cancel)
        assertEquals("Alto", tts.clonedVoices.value[0].name)

        iconButton(1).performClick()
        tap(R.string.action_cancel)
        assertEquals(1, tts.clonedVoices.value.size)
        iconButton(1).performClick()
        tap(R.string.action_delete)
        rule.onNodeWithText(text(R.string.voice_no_cloned)).assertIsDisplayed()
        // Deleting the selected voice clears the selection.
        assertNull(tts.selectedVoiceId.value)
    }
}
