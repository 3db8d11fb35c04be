// Stand-in for the on-device MOSS TTS Nano inference runtime and its neural models, which no
// registry serves. It checks the model files as the runtime would and does simple real work on
// its input: one short tone per character for speech, one loudness code per frame for a voice.
package com.velrolin.app.engine

import java.io.File
import kotlin.math.PI
import kotlin.math.sin
import kotlin.math.sqrt

class MossTtsEngine {
    val sampleRate = 16000
    private val frameSize = sampleRate / 10

    var isLoaded = false
        private set
    var canClone = false
        private set
    var threads = 0
        private set

    /** Loads the models in [modelDir]: tts_model.bin is required, voice_clone_model.bin optional. */
    @Synchronized
    fun load(modelDir: File, threads: Int) {
        release()
        val tts = File(modelDir, "tts_model.bin")
        check(tts.isFile) { "tts_model.bin not found in ${modelDir.path}" }
        check(tts.length() > 0) { "tts_model.bin is empty" }
        canClone = File(modelDir, "voice_clone_model.bin").length() > 0
        this.threads = threads
        isLoaded = true
    }

    /** One tone of one frame per character (silence for spaces), at most [maxFrames] frames. */
    @Synchronized
    fun synthesize(text: String, voiceFrames: List<Int>?, maxFrames: Int): ShortArray {
        check(isLoaded) { "model not loaded" }
        val chars = text.take(maxFrames)
        // A cloned voice shifts every pitch by its average loudness code.
        val shift = voiceFrames?.let { 0.8 + (it.average() % 1000) / 2500 } ?: 1.0
        val pcm = ShortArray(chars.length * frameSize)
        chars.forEachIndexed { i, c ->
            if (c.isWhitespace()) return@forEachIndexed
            val freq = (150 + c.code % 40 * 12) * shift
            for (j in 0 until frameSize) {
                val fade = minOf(j, frameSize - j, 200) / 200.0
                pcm[i * frameSize + j] = (8000 * fade * sin(2 * PI * freq * j / sampleRate)).toInt().toShort()
            }
        }
        return pcm
    }

    /** One code per frame of [pcm]: the frame's RMS loudness. */
    @Synchronized
    fun encodeVoice(pcm: ShortArray): IntArray {
        check(canClone) { "voice clone model not loaded" }
        require(pcm.size >= frameSize) { "reference audio shorter than one frame" }
        return IntArray(pcm.size / frameSize) { f ->
            var sum = 0.0
            for (j in 0 until frameSize) sum += pcm[f * frameSize + j].toDouble().let { it * it }
            sqrt(sum / frameSize).toInt()
        }
    }

    @Synchronized
    fun release() {
        isLoaded = false
        canClone = false
        threads = 0
    }
}
