package com.velrolin.app.viewmodel

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.velrolin.app.R
import com.velrolin.app.VelroLinApp
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** A model's state: [label] is models_loaded, models_not_downloaded, models_load_failed or models_loading. */
data class ModelStatus(val label: Int, val detail: String = "")

class ModelViewModel(application: Application) : AndroidViewModel(application) {
    private val app = application as VelroLinApp
    private val engine = app.engine

    private val _ttsStatus = MutableStateFlow(ModelStatus(R.string.models_loading))
    val ttsStatus: StateFlow<ModelStatus> = _ttsStatus.asStateFlow()
    private val _voiceCloneStatus = MutableStateFlow(ModelStatus(R.string.models_loading))
    val voiceCloneStatus: StateFlow<ModelStatus> = _voiceCloneStatus.asStateFlow()
    // The last import or export failure, shown on the Models screen.
    private val _operationError = MutableStateFlow<String?>(null)
    val operationError: StateFlow<String?> = _operationError.asStateFlow()

    init {
        loadModels()
    }

    fun loadModels() = runThenLoad { }

    fun importModels(uri: Uri) = runThenLoad {
        val dir = app.modelDir.canonicalFile
        dir.mkdirs()
        var count = 0
        ZipInputStream(app.contentResolver.openInputStream(uri)).use { zip ->
            while (true) {
                val entry = zip.nextEntry ?: break
                val target = File(dir, entry.name).canonicalFile
                // Entries are kept inside the model folder.
                require(target.path.startsWith(dir.path + File.separator)) { "bad entry ${entry.name}" }
                if (entry.isDirectory) target.mkdirs()
                else target.apply { parentFile?.mkdirs() }.outputStream().use { zip.copyTo(it) }
                count++
            }
        }
        require(count > 0) { "not a zip file" }
        app.log("imported $count model files")
    }

    fun exportModels(uri: Uri) = runThenLoad {
        val dir = app.modelDir
        ZipOutputStream(app.contentResolver.openOutputStream(uri)).use { zip ->
            dir.walkTopDown().filter { it.isFile }.forEach { file ->
                zip.putNextEntry(ZipEntry(file.relativeTo(dir).path))
                file.inputStream().use { it.copyTo(zip) }
                zip.closeEntry()
            }
        }
        app.log("exported models")
    }

    fun deleteModels() = runThenLoad {
        app.modelDir.deleteRecursively()
        app.log("deleted models")
    }

    // Runs one operation on Dispatchers.IO, then loads the models again and updates both states.
    private fun runThenLoad(operation: () -> Unit) {
        _ttsStatus.value = ModelStatus(R.string.models_loading)
        _voiceCloneStatus.value = ModelStatus(R.string.models_loading)
        viewModelScope.launch(Dispatchers.IO) {
            try {
                operation()
                _operationError.value = null
            } catch (e: Exception) {
                _operationError.value = "${app.getString(R.string.models_operation_failed)}: ${e.message}"
            }
            val failure = try {
                engine.load(app.modelDir, app.preferences.settings.value.cpuThreads)
                app.log("models loaded")
                null
            } catch (e: Exception) {
                app.log("model load failed: ${e.message}")
                e.message
            }
            _ttsStatus.value = when {
                failure == null -> ModelStatus(R.string.models_loaded)
                app.modelDir.list().isNullOrEmpty() -> ModelStatus(R.string.models_not_downloaded)
                else -> ModelStatus(R.string.models_load_failed, failure)
            }
            _voiceCloneStatus.value = ModelStatus(if (engine.canClone) R.string.models_loaded else R.string.models_not_downloaded)
        }
    }
}
