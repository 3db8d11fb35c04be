/*
 * Exercises the models screen starting with no model files. Importing a zip fills the model folder
 * and loads the engine, exporting writes the same two entry names back, and a confirmed delete
 * removes the folder and unloads the engine. The status helper waits for one exact status line
 * because loading finishes after the tap returns. The second test writes an empty model to force a
 * load failure, then repairs it and retries, and checks that a bad import leaves the loaded models
 * in place.
 */
package com.velrolin.app

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ModelsTest : AppTest(withModels = false) {
    private fun status(model: Int, state: Int, detail: String = "") {
        // Without a detail the line is 'name: state'; a detail such as a failure reason is
        // appended in parentheses.
        val expected = "${text(model)}: ${text(state)}" + if (detail.isEmpty()) "" else " ($detail)"
        // Requiring exactly one match also fails if the same line shows twice.
        waitFor { rule.onAllNodesWithText(expected).fetchSemanticsNodes().size == 1 }
    }

    @Test
    fun importExportAndDeleteModels() {
        tap(R.string.nav_models)
        status(R.string.models_tts_model, R.string.models_not_downloaded)
        val zip = File.createTempFile("models", ".zip")
        ZipOutputStream(zip.outputStream()).use { out ->
            listOf("tts_model.bin", "voice_clone_model.bin").forEach { out.putNextEntry(ZipEntry(it)); out.write(it.toByteArray()) }
        }
        tap(R.string.models_import)
        answer(zip)
        status(R.string.models_tts_model, R.string.models_loaded)
        status(R.string.models_voice_clone_model, R.string.models_loaded)
        // A successful synthesis proves the imported files were actually loaded.
        synthesize("models work")

        tap(R.string.nav_models)
        val export = File.createTempFile("export", ".zip")
        tap(R.string.models_export)
        answer(export)
        status(R.string.models_tts_model, R.string.models_loaded)
        assertEquals(setOf("tts_model.bin", "voice_clone_model.bin"), ZipFile(export).use { z -> z.entries().toList().map { it.name }.toSet() })

        val delete = rule.onNodeWithContentDescription(text(R.string.models_delete))
        delete.performClick()
        tap(R.string.action_cancel)
        // Cancel must keep both model files.
        assertEquals(2, app.modelDir.list()!!.size)
        delete.performClick()
        tap(R.string.action_delete)
        status(R.string.models_tts_model, R.string.models_not_downloaded)
        status(R.string.models_voice_clone_model, R.string.models_not_downloaded)
        // Delete removes the folder itself and unloads the engine.
        assertFalse(app.modelDir.exists() || app.engine.isLoaded)
    }

    @Test
    fun failedLoadRetryAndBadImport() {
        // A zero-byte tts model makes the retry fail with the 'is empty' reason.
        writeModels(tts = ByteArray(0))
        tap(R.string.nav_models)
        tap(R.string.models_retry_load)
        status(R.string.models_tts_model, R.string.models_load_failed, "tts_model.bin is empty")
        writeModels()
        tap(R.string.models_retry_load)
        status(R.string.models_tts_model, R.string.models_loaded)

        tap(R.string.models_import)
        answer(File.createTempFile("notes", ".txt").apply { writeText("not a zip") })
        // The message joins the operation-failed label to the zip error text.
        waitFor { rule.onAllNodesWithText("${text(R.string.models_operation_failed)}: not a zip file").fetchSemanticsNodes().isNotEmpty() }
        status(R.string.models_tts_model, R.string.models_loaded)
    }
}
