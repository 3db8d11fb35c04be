package com.velrolin.app

import android.content.Context
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class AboutLogTest : AppTest() {
    @Test
    fun checkForUpdate() {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val tag = mapOf("/newer" to "v1.0.10", "/same" to "v1.0")[exchange.requestURI.path]
            val body = """{"tag_name": "$tag"}""".toByteArray()
            exchange.sendResponseHeaders(if (tag == null) 404 else 200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        fun check(path: String, expected: String) {
            app.getSharedPreferences("velrolin_settings", Context.MODE_PRIVATE).edit()
                .putString("update_url", "http://127.0.0.1:${server.address.port}$path").commit()
            tap(R.string.about_check_update)
            waitFor { rule.onAllNodesWithText(expected).fetchSemanticsNodes().isNotEmpty() }
        }
        tap(R.string.nav_settings)
        tap(R.string.settings_about)
        rule.onNodeWithText("${text(R.string.settings_version)}: 1.0.0").assertIsDisplayed()
        check("/newer", "${text(R.string.about_new_version)}: 1.0.10")
        check("/same", text(R.string.about_latest))
        check("/gone", "${text(R.string.about_update_failed)}: HTTP 404")
        server.stop(0)
        check("/newer", text(R.string.about_update_failed))
        rule.onNodeWithContentDescription(text(R.string.cd_back)).performClick()
        rule.onNodeWithText(text(R.string.settings_about)).assertIsDisplayed()
    }

    @Test
    fun logViewerShowsAndClearsLogAndCrash() {
        synthesize("log me")
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), IllegalStateException("boom"))
        tap(R.string.nav_settings)
        tap(R.string.log_title)
        rule.onNodeWithText("synthesized 6 chars", substring = true).assertIsDisplayed()
        rule.onNodeWithContentDescription(text(R.string.cd_clear_log)).performClick()
        rule.onNodeWithText("synthesized", substring = true).assertDoesNotExist()

        tap(R.string.log_crash)
        rule.onNodeWithText("IllegalStateException: boom", substring = true).assertIsDisplayed()
        rule.onNodeWithContentDescription(text(R.string.cd_clear_crash)).performClick()
        rule.onNodeWithText(text(R.string.log_no_crash)).assertIsDisplayed()
        rule.onNodeWithContentDescription(text(R.string.cd_back)).performClick()
        rule.onNodeWithText(text(R.string.log_title)).assertIsDisplayed()
    }
}
