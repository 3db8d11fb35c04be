package com.velrolin.app.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import com.velrolin.app.R
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

internal class UpdateResultMessage(
    private val isNewer: Ref.BooleanRef,
    private val context: Context,
    private val versionStr: String,
    private val updateMessageDelegate: MutableState<String>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // isNewer is a shared mutable Ref, so its value is read when this runs, not when the
        // object was built.
        if (isNewer.element) {
            updateMessageDelegate.value = "${context.getString(R.string.about_new_version)}: $versionStr"
        } else {
            updateMessageDelegate.value = context.getString(R.string.about_latest)
        }
    }
}
