package com.velrolin.app.data

/** A voice encoded from reference audio; [frames] are the engine's codes, one per audio frame. */
data class ClonedVoice(
    val id: String,
    val name: String,
    val createdAt: Long,
    val frames: List<Int>,
)
