/*
 * An immutable snapshot of user settings. Its defaults are also what AppPreferences returns for
 * keys that were never written.
 */
package com.velrolin.app.data

data class AppSettings(
    val cpuThreads: Int = 4,
    val maxFrames: Int = 500,
    val streamingPlayback: Boolean = false,
    val playbackSpeed: Float = 1.0f,
    val darkMode: String = "system",
    val hideNavigationBar: Boolean = false,
    val language: String = "system",
)
