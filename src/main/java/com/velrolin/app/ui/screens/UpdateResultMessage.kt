/*
 * Suspend block that shows the result of a version check in the update message. When isNewer is
 * true it shows the localized new version text followed by versionStr, and otherwise the localized
 * latest text.
 */
package com.velrolin.app.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import com.velrolin.app.R
import kotlinx.coroutines.CoroutineScope

internal class UpdateResultMessage(
    private val isNewer: Boolean,
    private val context: Context,
    private val versionStr: String,
    private val updateMessage: MutableState<String>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // isNewer is decided by the caller; this code only picks the text to show.
        if (isNewer) {
            updateMessage.value = "${context.getString(R.string.about_new_version)}: $versionStr"
        } else {
            updateMessage.value = context.getString(R.string.about_latest)
        }
    }
}
