/*
 * Holds the process-wide objects: preferences, a single shared MossTtsEngine, and paths under
 * filesDir for models and logs. It also provides a timestamped runtime log. onCreate installs a
 * crash recorder ahead of the existing uncaught-exception handler, so LogViewerScreen can show the
 * last crash.
 */
package com.velrolin.app

import android.app.Application
import com.velrolin.app.data.AppPreferences
import com.velrolin.app.engine.MossTtsEngine
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class VelroLinApp : Application() {
    /**
     * The lazy initializer builds AppPreferences, and its first settings read, only on first
     * access.
     */
    val preferences by lazy { AppPreferences(this) }

    // One engine per process, shared by both view models.
    val engine = MossTtsEngine()

    val modelDir get() = File(filesDir, "models")
    val logFile get() = File(filesDir, "runtime.log")
    val crashFile get() = File(filesDir, "crash.log")

    override fun onCreate() {
        super.onCreate()
        // Records an uncaught exception before the process ends; the log viewer shows the record.
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            crashFile.writeText("${stamp()} ${thread.name}\n${e.stackTraceToString()}")
            // The previous handler is called after the record is written, so the platform's normal
            // crash handling still runs.
            previous?.uncaughtException(thread, e)
        }
    }

    @Synchronized
    fun log(message: String) = logFile.appendText("${stamp()} $message\n")

    /**
     * A new formatter is built on each call, so no formatter instance is shared between threads.
     */
    private fun stamp() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())
}
