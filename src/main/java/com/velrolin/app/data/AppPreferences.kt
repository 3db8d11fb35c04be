/*
 * Persists the user settings and exposes them as a StateFlow that always mirrors the file. Each
 * setter runs a small edit through write, which commits on the IO dispatcher and then rereads
 * every key. Collectors therefore always see the stored values, not the value that was passed in.
 */
package com.velrolin.app.data

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext

/**
 * Settings in their own SharedPreferences file; every setter writes on Dispatchers.IO and then
 * publishes the new values through [settings].
 */
class AppPreferences(context: Context) {
    private val prefs = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE)
    /**
     * This must come after prefs, because read() uses it during construction. In the other order,
     * prefs would still be null here.
     */
    private val _settings = MutableStateFlow(read())
    val settings: StateFlow<AppSettings> = _settings.asStateFlow()

    /**
     * Defaults come from a fresh AppSettings, so a missing key falls back to the same value the
     * data class declares. The ?: covers getString returning null.
     */
    private fun read() = AppSettings().let { d ->
        AppSettings(
            cpuThreads = prefs.getInt("cpu_threads", d.cpuThreads),
            maxFrames = prefs.getInt("max_frames", d.maxFrames),
            streamingPlayback = prefs.getBoolean("streaming_playback", d.streamingPlayback),
            playbackSpeed = prefs.getFloat("playback_speed", d.playbackSpeed),
            darkMode = prefs.getString("dark_mode", d.darkMode) ?: d.darkMode,
            hideNavigationBar = prefs.getBoolean("hide_navigation_bar", d.hideNavigationBar),
            language = prefs.getString("language", d.language) ?: d.language,
        )
    }

    // One write at a time, so a slower write cannot publish values older than a faster one's.
    private suspend fun write(edit: SharedPreferences.Editor.() -> Unit) = withContext(Dispatchers.IO) {
        synchronized(prefs) {
            // commit() writes synchronously. Rereading right after it means the published value
            // reflects the file, not just this edit. For example, setCpuThreads(6) publishes an
            // AppSettings with cpuThreads = 6 and every other field as stored.
            prefs.edit().apply(edit).commit()
            _settings.value = read()
        }
    }

    suspend fun setLanguage(value: String) = write { putString("language", value) }
    suspend fun setCpuThreads(value: Int) = write { putInt("cpu_threads", value) }
    suspend fun setMaxFrames(value: Int) = write { putInt("max_frames", value) }
    suspend fun setDarkMode(value: String) = write { putString("dark_mode", value) }
    suspend fun setPlaybackSpeed(value: Float) = write { putFloat("playback_speed", value) }
    suspend fun setHideNavigationBar(value: Boolean) = write { putBoolean("hide_navigation_bar", value) }
}
