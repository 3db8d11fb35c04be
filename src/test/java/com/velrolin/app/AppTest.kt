package com.velrolin.app

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import com.velrolin.app.viewmodel.TTSViewModel
import java.io.File
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** MainActivity under Robolectric, started with both model files in the model folder unless [withModels] is false. */
abstract class AppTest(private val withModels: Boolean = true) {
    val rule = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            // Robolectric starts a new Application for each test; the view model factory must not keep the last one.
            ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
            if (withModels) writeModels()
        }

        // The next test's application must not chain to this one's crash recorder.
        override fun after() = Thread.setDefaultUncaughtExceptionHandler(null)
    }).around(rule)

    val app get() = RuntimeEnvironment.getApplication() as VelroLinApp
    val tts get() = ViewModelProvider(rule.activity)[TTSViewModel::class.java]

    fun writeModels(tts: ByteArray = byteArrayOf(1, 2, 3)) {
        app.modelDir.mkdirs()
        File(app.modelDir, "tts_model.bin").writeBytes(tts)
        File(app.modelDir, "voice_clone_model.bin").writeBytes(byteArrayOf(4, 5, 6))
    }

    fun text(id: Int, vararg args: Any): String = rule.activity.getString(id, *args)

    fun tap(id: Int) = rule.onNodeWithText(text(id)).performClick()

    /** Answers the picker or document launcher that the last tap opened with [file]. */
    fun answer(file: File) {
        val activity = shadowOf(rule.activity)
        activity.receiveResult(activity.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    fun waitFor(condition: () -> Boolean) = rule.waitUntil(5_000, condition)

    /** Types [input] on Home and taps synthesize; waits for its history entry. */
    fun synthesize(input: String) {
        tap(R.string.nav_home)
        waitFor { app.engine.isLoaded }
        val before = tts.history.value.size
        rule.onNode(hasSetTextAction()).performTextClearance()
        rule.onNode(hasSetTextAction()).performTextInput(input)
        tap(R.string.home_synthesize)
        waitFor { tts.history.value.size == before + 1 }
    }
}
