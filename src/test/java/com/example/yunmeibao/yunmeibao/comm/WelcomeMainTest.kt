/*
 * Covers the welcome screen's agreement dialog and the main screen's tab bar. WebYinsiPage carries
 * the route the agreement links navigate to and is registered with the package manager, so the
 * intents they start name it. The first test runs through cancel, the two link spans, submit, a
 * launch with the flag already stored and its delayed start, and a back press before that delay
 * ends. The second test reaches MainActivity through its route and taps the tabs out of order.
 * next() consumes started intents one at a time, so each check reads the intent started by the
 * step just before it.
 */
package com.example.yunmeibao.yunmeibao.comm

import android.app.Activity
import android.content.ComponentName
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.example.yunmeibao.yunmeibao.FakeServers
import com.example.yunmeibao.yunmeibao.R
import com.example.yunmeibao.yunmeibao.comm.activity.MainActivity
import com.example.yunmeibao.yunmeibao.comm.activity.WelcomeActivity
import com.example.yunmeibao.yunmeibao.home.fragment.FragmentQueueXH
import com.example.yunmeibao.yunmeibao.message.fragment.FragmentSourceManager
import com.example.yunmeibao.yunmeibao.message.fragment.FragmentSourceManager2
import com.example.yunmeibao.yunmeibao.message.fragment.FragmentSourceManager3
import com.example.yunmeibao.yunmeibao.message.fragment.FragmentYidaDriver
import com.example.yunmeibao.yunmeibao.utils.SharedPreferenceUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@Route(path = "/UI/WebYinsiActivity")
class WebYinsiPage : Activity()

@RunWith(RobolectricTestRunner::class)
class WelcomeMainTest {
    @get:Rule
    val servers = FakeServers()
    /**
     * A getter, so that each use reads the current test's application instead of one captured when
     * the test object was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Reads the agreement flag, with "" meaning nothing has been stored.
     */
    private fun stored() = SharedPreferenceUtil.getInstance(app).getString("user_agreement_first", "")
    private fun launch() = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
    /**
     * Pops the next intent the application started, or null when none is pending, so each call
     * consumes one.
     */
    private fun next() = shadowOf(app).nextStartedActivity

    @Test
    fun agreementCancelKeepsDialogTitlesOpenWebAndSubmitStoresOne() {
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, WebYinsiPage::class.java))
        val first = launch()
        // Cancel finishes the welcome screen without storing the flag and without starting
        // anything.
        ShadowDialog.getLatestDialog().findViewById<View>(com.example.yunmeibao.basecode.R.id.btn_cancel).performClick()
        assertTrue(first.isFinishing)
        assertEquals("", stored())
        assertNull(next())

        // The flag is still "", so a new launch shows the dialog again.
        val second = launch()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        val content = dialog.findViewById<TextView>(com.example.yunmeibao.basecode.R.id.tv_content)
        val text = content.text as Spanned
        // The spans are sorted by start offset so that the zip below pairs the first link with the
        // user agreement and the second with the privacy policy.
        val links = text.getSpans(0, text.length, ClickableSpan::class.java).sortedBy { text.getSpanStart(it) }
        assertEquals(listOf("《云到用户协议》", "《隐私政策》"), links.map { text.substring(text.getSpanStart(it), text.getSpanEnd(it)) })
        // Each link must start the web page with its title and a URL made from the base address,
        // the page name and ".html".
        for ((link, page) in links.zip(listOf("云到用户协议" to "yonghuxieyi", "隐私政策" to "yinsi"))) {
            link.onClick(content)
            val web = next()
            assertEquals(WebYinsiPage::class.java.name, web.component!!.className)
            assertEquals(page.first, web.getStringExtra("title"))
            assertEquals("http://portal.example//file/laodi/${page.second}.html", web.getStringExtra("url"))
        }

        // The submit button id comes from the app's R, while cancel and content come from the
        // basecode module's R.
        dialog.findViewById<View>(R.id.btn_submit).performClick()
        // Submit stores "1", closes the dialog, starts MainActivity and finishes the welcome
        // screen.
        assertEquals("1", stored())
        assertFalse(dialog.isShowing)
        assertEquals(MainActivity::class.java.name, next().component!!.className)
        assertTrue(second.isFinishing)

        launch()
        // With "1" stored, no new dialog appears: the latest dialog is still the one dismissed
        // above.
        assertSame(dialog, ShadowDialog.getLatestDialog())
        // The start is pending after 2900 ms and delivered by 3000 ms, which bounds the splash
        // delay between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900))
        assertNull(next())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(MainActivity::class.java.name, next().component!!.className)

        // Back before the splash delay ends: the main screen no longer opens.
        val left = Robolectric.buildActivity(WelcomeActivity::class.java).setup()
        left.get().onBackPressed()
        // The activity is taken through to destroy, so the check holds whichever of back or
        // destroy drops the pending start.
        left.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000))
        assertNull(next())
    }

    @Test
    fun mainRouteTabsShowTheirPagesWithVisibleHint() {
        // Navigation goes through the route path rather than an explicit class, and next() picks
        // up the intent the router started.
        ARouter.getInstance().build("/UI/MainActivity").navigation()
        val main = Robolectric.buildActivity(MainActivity::class.java, next()).setup().get()
        val pager = main.findViewById<ViewPager>(R.id.view_pager)
        val tabs = main.findViewById<LinearLayout>(R.id.ll_tabs)
        // The list follows tab order: pages[i] is the fragment expected at pager index i when tab
        // i is tapped.
        val pages: List<Class<*>> = listOf(FragmentQueueXH::class.java, FragmentYidaDriver::class.java, FragmentSourceManager::class.java,
            FragmentSourceManager2::class.java, FragmentSourceManager3::class.java)
        // The order jumps to the last tab and back to the first, so each tap must move the pager
        // from a different position.
        for (i in listOf(4, 1, 2, 3, 0)) {
            tabs.getChildAt(i).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(i, pager.currentItem)
            // Exactly one of the five page fragments may report userVisibleHint true, and it must
            // be the one for the tapped tab.
            val shown = main.supportFragmentManager.fragments.filter { it.javaClass in pages && it.userVisibleHint }
            assertEquals(listOf(pages[i]), shown.map { it.javaClass })
            // The tapped tab's text uses the text_check colour.
            assertEquals(ContextCompat.getColor(main, R.color.text_check), (tabs.getChildAt(i) as TextView).currentTextColor)
        }
    }
}
