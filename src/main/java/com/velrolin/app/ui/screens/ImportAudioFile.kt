package com.velrolin.app.ui.screens

import android.content.Context
import android.net.Uri
import com.velrolin.app.viewmodel.TTSViewModel
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Copies the picked audio into app storage, then hands the copy to the view model on the main thread.
suspend fun importAudioFile(context: Context, uri: Uri, viewModel: TTSViewModel) {
    try {
        val inputStream = context.contentResolver.openInputStream(uri)
        // The millisecond timestamp gives each import its own file, so earlier copies stay intact.
        val tempFile = File(context.filesDir, "ref_audio_${System.currentTimeMillis()}.wav")
        inputStream?.use { input ->
            FileOutputStream(tempFile).use { output -> input.copyTo(output) }
        }
        withContext(Dispatchers.Main) {
            viewModel.importReferenceAudio(tempFile)
        }
    } catch (e: Exception) {
        // Any failure, including during the copy, is shown on the main thread rather than thrown.
        withContext(Dispatchers.Main) {
            viewModel.showError("导入音频失败：${e.message ?: "未知错误"}")
        }
    }
}
