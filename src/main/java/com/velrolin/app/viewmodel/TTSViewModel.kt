package com.velrolin.app.viewmodel

import android.app.Application
import android.content.Context
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.AudioTrack
import android.media.MediaRecorder
import android.media.PlaybackParams
import android.os.Environment
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.velrolin.app.R
import com.velrolin.app.VelroLinApp
import com.velrolin.app.data.ClonedVoice
import com.velrolin.app.data.SynthesisHistory
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

class TTSViewModel(application: Application) : AndroidViewModel(application) {
    private val app = application as VelroLinApp
    private val engine = app.engine
    private val preferences = app.preferences
    private val store = app.getSharedPreferences("velrolin_settings", Context.MODE_PRIVATE)
    private val historyFile = File(app.filesDir, "history.json")
    private val voicesFile = File(app.filesDir, "cloned_voices.json")

    val settings = preferences.settings

    private val _history = MutableStateFlow(readJson(historyFile) {
        SynthesisHistory(getString("id"), getString("text"), optString("audioPath").ifEmpty { null }, getLong("createdAt"))
    })
    val history: StateFlow<List<SynthesisHistory>> = _history.asStateFlow()

    private val _clonedVoices = MutableStateFlow(readJson(voicesFile) {
        val frames = getJSONArray("frames")
        ClonedVoice(getString("id"), getString("name"), getLong("createdAt"), List(frames.length()) { frames.getInt(it) })
    })
    val clonedVoices: StateFlow<List<ClonedVoice>> = _clonedVoices.asStateFlow()

    // null is the built-in voice.
    private val _selectedVoiceId = MutableStateFlow(store.getString("selected_voice_id", null))
    val selectedVoiceId: StateFlow<String?> = _selectedVoiceId.asStateFlow()

    private val _isSynthesizing = MutableStateFlow(false)
    val isSynthesizing: StateFlow<Boolean> = _isSynthesizing.asStateFlow()
    private val _isPlaying = MutableStateFlow(false)
    val isPlaying: StateFlow<Boolean> = _isPlaying.asStateFlow()
    private val _playbackProgress = MutableStateFlow(0f)
    val playbackProgress: StateFlow<Float> = _playbackProgress.asStateFlow()
    private val _isRecording = MutableStateFlow(false)
    val isRecording: StateFlow<Boolean> = _isRecording.asStateFlow()
    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    private var track: AudioTrack? = null
    private var played: SynthesisHistory? = null
    private var playJob: Job? = null
    @Volatile private var paused = false
    private var recorder: AudioRecord? = null
    private var recordJob: Job? = null
    private val recorded = ByteArrayOutputStream()

    fun showError(message: String) {
        app.log("error: $message")
        _error.value = message
    }

    fun clearError() {
        _error.value = null
    }

    fun synthesize(text: String) {
        if (text.isBlank()) return showError(app.getString(R.string.home_empty_text))
        if (!engine.isLoaded) return showError(app.getString(R.string.home_model_not_loaded))
        val s = settings.value
        val voice = _clonedVoices.value.find { it.id == _selectedVoiceId.value }
        _isSynthesizing.value = true
        viewModelScope.launch {
            try {
                val item = withContext(Dispatchers.IO) {
                    if (engine.threads != s.cpuThreads) engine.load(app.modelDir, s.cpuThreads)
                    val pcm = engine.synthesize(text, voice?.frames, s.maxFrames)
                    val id = UUID.randomUUID().toString()
                    val file = File(app.filesDir, "audio/$id.wav")
                    writeWav(file, ByteBuffer.allocate(pcm.size * 2).order(ByteOrder.LITTLE_ENDIAN).apply { asShortBuffer().put(pcm) }.array())
                    app.log("synthesized ${text.length} chars, voice ${voice?.name ?: "built-in"}, ${pcm.size} samples")
                    SynthesisHistory(id, text, file.path, System.currentTimeMillis())
                }
                _history.value = listOf(item) + _history.value
                saveHistory()
                playHistoryAudio(item)
            } catch (e: Exception) {
                showError("${app.getString(R.string.home_synthesis_failed)}: ${e.message}")
            } finally {
                _isSynthesizing.value = false
            }
        }
    }

    fun playHistoryAudio(item: SynthesisHistory) {
        stopPlayback()
        val pcm = try {
            readWav(File(item.audioPath ?: return))
        } catch (e: Exception) {
            return showError(e.message ?: "")
        }
        val speed = settings.value.playbackSpeed
        val format = AudioFormat.Builder().setSampleRate(engine.sampleRate)
            .setEncoding(AudioFormat.ENCODING_PCM_16BIT).setChannelMask(AudioFormat.CHANNEL_OUT_MONO).build()
        val chunk = engine.sampleRate / 5
        val t = AudioTrack.Builder().setAudioFormat(format).setTransferMode(AudioTrack.MODE_STREAM)
            .setBufferSizeInBytes(maxOf(chunk * 2, AudioTrack.getMinBufferSize(engine.sampleRate,
                AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT))).build()
        t.playbackParams = PlaybackParams().setSpeed(speed)
        t.play()
        track = t
        played = item
        paused = false
        _isPlaying.value = true
        _playbackProgress.value = 0f
        playJob = viewModelScope.launch(Dispatchers.IO) {
            var pos = 0
            var due = System.nanoTime()
            while (isActive && pos < pcm.size) {
                if (paused) {
                    delay(20)
                    due = System.nanoTime()
                    continue
                }
                val n = t.write(pcm, pos, minOf(chunk, pcm.size - pos))
                if (n <= 0) break
                pos += n
                _playbackProgress.value = pos.toFloat() / pcm.size
                // Keeps the writes at the pace of playback, whether or not write() blocks.
                due += (n * 500_000_000L / engine.sampleRate / speed).toLong()
                delay((due - System.nanoTime()) / 1_000_000)
            }
            withContext(Dispatchers.Main) { if (track === t) stopPlayback() }
        }
    }

    fun pausePlayback() {
        val t = track ?: return
        paused = true
        t.pause()
        _isPlaying.value = false
    }

    fun resumePlayback() {
        // Played to its end, the track is released: the same entry plays again from the start.
        val t = track ?: return played?.let(::playHistoryAudio) ?: Unit
        t.play()
        paused = false
        _isPlaying.value = true
    }

    fun stopPlayback() {
        playJob?.cancel()
        playJob = null
        track?.run { stop(); release() }
        track = null
        _isPlaying.value = false
        _playbackProgress.value = 0f
    }

    fun saveHistoryAudio(item: SynthesisHistory) {
        val source = item.audioPath?.let(::File)?.takeIf { it.exists() }
            ?: return showError(app.getString(R.string.history_not_cached))
        val target = File(app.getExternalFilesDir(Environment.DIRECTORY_MUSIC), "velrolin_${item.createdAt}.wav")
        source.copyTo(target, overwrite = true)
        Toast.makeText(app, app.getString(R.string.home_saved, target.path), Toast.LENGTH_SHORT).show()
    }

    fun deleteHistories(ids: List<String>) {
        _history.value.filter { it.id in ids }.forEach { item -> item.audioPath?.let { File(it).delete() } }
        _history.value = _history.value.filter { it.id !in ids }
        saveHistory()
    }

    fun clearHistory() = deleteHistories(_history.value.map { it.id })

    fun startRecording() {
        val rate = engine.sampleRate
        val r = try {
            AudioRecord(MediaRecorder.AudioSource.MIC, rate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT))
                .apply { startRecording() }
        } catch (e: Exception) {
            return showError("${app.getString(R.string.voice_import_failed)}: ${e.message}")
        }
        recorder = r
        recorded.reset()
        _isRecording.value = true
        recordJob = viewModelScope.launch(Dispatchers.IO) {
            val buf = ByteArray(rate / 5)
            var due = System.nanoTime()
            while (isActive) {
                val n = r.read(buf, 0, buf.size)
                if (n <= 0) break
                synchronized(recorded) { recorded.write(buf, 0, n) }
                // read() blocks on a device; this keeps the same pace where it returns at once.
                due += n * 500_000_000L / rate
                delay((due - System.nanoTime()) / 1_000_000)
            }
        }
    }

    fun stopRecordingAndUse() {
        val r = recorder ?: return
        recorder = null
        _isRecording.value = false
        viewModelScope.launch {
            recordJob?.cancel()
            recordJob?.join()
            r.stop()
            r.release()
            val file = File(app.filesDir, "record_${System.currentTimeMillis()}.wav")
            withContext(Dispatchers.IO) { writeWav(file, synchronized(recorded) { recorded.toByteArray() }) }
            importReferenceAudio(file)
        }
    }

    fun importReferenceAudio(file: File) {
        viewModelScope.launch {
            val pcm = try {
                withContext(Dispatchers.IO) { samples(readWav(file)) }
            } catch (e: Exception) {
                return@launch showError("${app.getString(R.string.voice_import_failed)}: ${e.message}")
            }
            val codes = try {
                withContext(Dispatchers.IO) { engine.encodeVoice(pcm) }
            } catch (e: Exception) {
                return@launch showError("${app.getString(R.string.voice_encode_failed)}: ${e.message}")
            }
            val voice = ClonedVoice(UUID.randomUUID().toString(),
                "${app.getString(R.string.home_cloned_voice)} ${_clonedVoices.value.size + 1}",
                System.currentTimeMillis(), codes.toList())
            _clonedVoices.value = _clonedVoices.value + voice
            saveVoices()
            app.log("voice ${voice.name} encoded from ${pcm.size} samples")
            selectClonedVoice(voice.id)
        }
    }

    fun selectClonedVoice(id: String?) {
        _selectedVoiceId.value = id
        store.edit().putString("selected_voice_id", id).apply()
    }

    fun renameClonedVoice(id: String, name: String) {
        _clonedVoices.value = _clonedVoices.value.map { if (it.id == id) it.copy(name = name) else it }
        saveVoices()
    }

    fun deleteClonedVoice(id: String) {
        _clonedVoices.value = _clonedVoices.value.filter { it.id != id }
        saveVoices()
        if (_selectedVoiceId.value == id) selectClonedVoice(null)
    }

    fun updateCpuThreads(value: Int) = update { preferences.setCpuThreads(value) }
    fun updateMaxFrames(value: Int) = update { preferences.setMaxFrames(value) }
    fun updateDarkMode(value: String) = update { preferences.setDarkMode(value) }
    fun updatePlaybackSpeed(value: Float) = update { preferences.setPlaybackSpeed(value) }
    fun updateHideNavigationBar(value: Boolean) = update { preferences.setHideNavigationBar(value) }

    private fun update(write: suspend () -> Unit) {
        viewModelScope.launch { write() }
    }

    override fun onCleared() {
        stopPlayback()
        recorder?.release()
    }

    private fun saveHistory() = historyFile.writeText(JSONArray(_history.value.map {
        JSONObject().put("id", it.id).put("text", it.text).put("audioPath", it.audioPath).put("createdAt", it.createdAt)
    }).toString())

    private fun saveVoices() = voicesFile.writeText(JSONArray(_clonedVoices.value.map {
        JSONObject().put("id", it.id).put("name", it.name).put("createdAt", it.createdAt).put("frames", JSONArray(it.frames))
    }).toString())

    private fun <T> readJson(file: File, parse: JSONObject.() -> T): List<T> {
        if (!file.exists()) return emptyList()
        val array = JSONArray(file.readText())
        return List(array.length()) { array.getJSONObject(it).parse() }
    }

    // A 16-bit mono WAV file at the engine's sample rate.
    private fun writeWav(file: File, pcm: ByteArray) {
        file.parentFile?.mkdirs()
        val rate = engine.sampleRate
        file.writeBytes(ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN).put("RIFF".toByteArray()).putInt(36 + pcm.size)
            .put("WAVEfmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(rate).putInt(rate * 2).putShort(2)
            .putShort(16).put("data".toByteArray()).putInt(pcm.size).array() + pcm)
    }

    // The PCM data of a 16-bit PCM WAV file as written by writeWav; anything else is refused.
    private fun readWav(file: File): ByteArray {
        val bytes = file.readBytes()
        val head = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
        require(bytes.size >= 44 && String(bytes, 0, 4) == "RIFF" && String(bytes, 8, 4) == "WAVE" &&
            head.getShort(20).toInt() == 1 && head.getShort(34).toInt() == 16) { "not a 16-bit PCM WAV file" }
        return bytes.copyOfRange(44, bytes.size)
    }

    private fun samples(pcm: ByteArray) = ShortArray(pcm.size / 2).also {
        ByteBuffer.wrap(pcm).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(it)
    }
}
