/*
 * Suspend block that sets the update message to the localized failure text followed by the HTTP
 * code; for example, 404 gives that text and then ": HTTP 404".
 */
package com.velrolin.app.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import com.velrolin.app.R
import kotlinx.coroutines.CoroutineScope

internal class UpdateFailedMessage(
    private val context: Context,
    private val responseCode: Int,
    private val updateMessage: MutableState<String>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        updateMessage.value = "${context.getString(R.string.about_update_failed)}: HTTP $responseCode"
    }
}
