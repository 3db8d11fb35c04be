package com.velrolin.app.data

/** One synthesis; [audioPath] is its WAV file in filesDir/audio, gone once deleted. */
data class SynthesisHistory(
    val id: String,
    val text: String,
    val audioPath: String?,
    val createdAt: Long,
)
