/*
 * Launches the package's launcher intent twice and checks what each launch shows. On the first
 * launch, with no stored agreement flag, the welcome screen opens a dialog whose text names both
 * agreements. After "1" is stored under the flag key, a second welcome screen starts MainActivity
 * once three seconds of looper time have passed; that main screen is then built and its text
 * printed.
 */
package com.example.yunmeibao.yunmeibao

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.example.yunmeibao.yunmeibao.comm.activity.MainActivity
import com.example.yunmeibao.yunmeibao.comm.activity.WelcomeActivity
import com.example.yunmeibao.yunmeibao.utils.SharedPreferenceUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Starts the app through its launcher intent, as the README's start command does, and prints each screen. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun launcherShowsAgreementThenMainScreenOnceAccepted() {
        val app = RuntimeEnvironment.getApplication()
        // The !! fails the test outright if the manifest declares no launcher activity for the
        // package.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(WelcomeActivity::class.java.name, launch.component!!.className)

        Robolectric.buildActivity(WelcomeActivity::class.java, launch).setup()
        val dialog = ShadowDialog.getLatestDialog()
        // The dialog's content view id comes from the basecode module's R class, not from the
        // app's own R.
        val text = dialog.findViewById<TextView>(com.example.yunmeibao.basecode.R.id.tv_content).text.toString()
        println("First launch shows the dialog: $text")
        assertTrue(text.contains("《云到用户协议》") && text.contains("《隐私政策》"))

        // Writes the same key and value that submitting the dialog stores, so the next launch
        // skips the dialog.
        SharedPreferenceUtil.getInstance(app).saveString("user_agreement_first", "1")
        // Copies the launch intent so that the second activity does not share an Intent object
        // with the first.
        val second = Robolectric.buildActivity(WelcomeActivity::class.java, Intent(launch)).setup().get()
        // The main-screen start is posted with a delay; WelcomeMainTest shows that 2900 ms is not
        // enough and 3000 ms is.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val next = shadowOf(second).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        println("Second launch opens the main screen: " + texts(main.window.decorView))
    }

    /**
     * Walks the view tree depth first: a TextView yields its text, a group joins its children's
     * non-blank results with " | ", and any other view yields "". For example, a layout holding
     * TextViews "A", "" and "B" gives "A | B".
     */
    private fun texts(view: View): String = when (view) {
        is TextView -> view.text.toString()
        is ViewGroup -> (0 until view.childCount).map { texts(view.getChildAt(it)) }.filter { it.isNotBlank() }.joinToString(" | ")
        else -> ""
    }
}
