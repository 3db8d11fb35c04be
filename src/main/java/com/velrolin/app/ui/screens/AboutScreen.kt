/*
 * Shows the installed version and checks a release endpoint for a newer one. On a tap, a coroutine
 * on Dispatchers.IO fetches a JSON document, takes tag_name without a leading "v", compares it
 * with versionName using isNewerVersion, and posts a message on Main. The checking flag disables
 * the button and replaces the status line until the request ends.
 */
package com.velrolin.app.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.velrolin.app.R
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

// The release server's latest-release document; key update_url in velrolin_settings overrides it.
const val UPDATE_URL = "https://api.github.com/repos/velrolin/VelroLin/releases/latest"

@Composable
fun AboutScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // versionName is read once per composition lifetime. A null becomes "", which isNewerVersion
    // reads as version 0, so any positive tag counts as newer.
    val versionStr = remember { context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "" }
    val updateMessage = remember { mutableStateOf("") }
    val checking = remember { mutableStateOf(false) }

    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        IconButton(onClick = onBack, content = ComposableSingletonsLogViewerScreenKt.backIcon)
        Text(stringResource(R.string.about_title))
        Text("${stringResource(R.string.settings_version)}: $versionStr")
        Button(enabled = !checking.value, onClick = {
            checking.value = true
            scope.launch(Dispatchers.IO) {
                // The override key is read again on every tap, so a changed update_url applies
                // without a restart.
                val url = context.getSharedPreferences("velrolin_settings", Context.MODE_PRIVATE).getString("update_url", UPDATE_URL)
                try {
                    val connection = URL(url).openConnection() as HttpURLConnection
                    // Connect and read each get 10 seconds. A timeout throws and falls to the
                    // catch below.
                    connection.connectTimeout = 10_000
                    connection.readTimeout = 10_000
                    // Reading responseCode is what sends the request. Any status other than 200
                    // goes to the failure message along with its code.
                    val responseCode = connection.responseCode
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        // JSONObject.getString throws if tag_name is missing, and the catch below
                        // handles that the same way as a network error. For example, a tag of
                        // "v1.4.2" becomes "1.4.2".
                        val latest = JSONObject(connection.inputStream.bufferedReader().readText()).getString("tag_name").removePrefix("v")
                        // The message object runs as the block on the Main dispatcher, because
                        // updateMessage is UI state.
                        withContext(Dispatchers.Main, UpdateResultMessage(isNewerVersion(latest, versionStr), context, latest, updateMessage))
                    } else {
                        withContext(Dispatchers.Main, UpdateFailedMessage(context, responseCode, updateMessage))
                    }
                    connection.disconnect()
                } catch (e: Exception) {
                    // This catch covers a malformed URL, connection or timeout failures, and JSON
                    // errors. All of them show the same generic failure text.
                    withContext(Dispatchers.Main) { updateMessage.value = context.getString(R.string.about_update_failed) }
                }
                // This line is reached after success, an HTTP failure or an exception, so the
                // button always comes back.
                checking.value = false
            }
        }) { Text(stringResource(R.string.about_check_update)) }
        // While a check runs, the checking text hides the last result. Afterwards the result
        // shows, or nothing if there has been no check yet.
        Text(if (checking.value) stringResource(R.string.about_checking) else updateMessage.value)
    }
}

// Compares dotted versions part by part as numbers; a missing part counts as 0.
internal fun isNewerVersion(latest: String, current: String): Boolean {
    // Each part that is not numeric becomes 0. For example, "1.2-beta" gives [1, 0].
    val a = latest.split('.').map { it.toIntOrNull() ?: 0 }
    val b = current.split('.').map { it.toIntOrNull() ?: 0 }
    // For latest "1.10" and current "1.9", the parts are [1, 10] and [1, 9]. Index 0 differs by 0,
    // and index 1 differs by 1, so the result is true.
    for (i in 0 until maxOf(a.size, b.size)) {
        val diff = a.getOrElse(i) { 0 } - b.getOrElse(i) { 0 }
        if (diff != 0) return diff > 0
    }
    // This is reached only when all parts are equal. For example, "1.2" against "1.2.0" returns
    // false.
    return false
}
