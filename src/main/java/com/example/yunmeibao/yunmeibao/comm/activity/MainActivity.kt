/*
 * The app's main screen builds its five fragments once on first use and shows them in a ViewPager.
 * A row of tab TextViews both drives the pager and follows it. A tap on tab i moves the pager to
 * page i, and every page change recolours the tabs, so tabs and pages stay in step whichever one
 * the user touches.
 */
package com.example.yunmeibao.yunmeibao.comm.activity

import android.os.Message
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.example.yunmeibao.yunmeibao.R
import com.example.yunmeibao.yunmeibao.home.fragment.FragmentQueueXH
import com.example.yunmeibao.yunmeibao.message.fragment.FragmentSourceManager
import com.example.yunmeibao.yunmeibao.message.fragment.FragmentSourceManager2
import com.example.yunmeibao.yunmeibao.message.fragment.FragmentSourceManager3
import com.example.yunmeibao.yunmeibao.message.fragment.FragmentYidaDriver
import com.mtjsoft.www.kotlinmvputils.base.BaseNotActivity

/**
 * The main screen: the queue, goods and waybill pages in a ViewPager under a row of tabs. The
 * pager adapter sets each page's user-visible hint as it becomes the current one.
 */
@Route(path = "/UI/MainActivity")
class MainActivity : BaseNotActivity() {

    /**
     * Created lazily and kept for the life of the activity, so getItem returns the same fragment
     * instance for a given position every time.
     */
    private val fragments: List<Fragment> by lazy {
        listOf(
            FragmentQueueXH.newInstance(),
            FragmentYidaDriver.newInstance(),
            FragmentSourceManager.newInstance(),
            FragmentSourceManager2.newInstance(),
            FragmentSourceManager3.newInstance()
        )
    }

    override fun layoutResId(): Int {
        return R.layout.activity_main
    }

    override fun initView() {
        removeAllBaseTopLayout()
    }

    override fun initData() {
        val viewPager = findViewById<ViewPager>(R.id.view_pager)
        val tabs = findViewById<LinearLayout>(R.id.ll_tabs)
        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_SET_USER_VISIBLE_HINT) {
            override fun getCount(): Int = fragments.size

            override fun getItem(position: Int): Fragment = fragments[position]
        }
        // Child i of the tab row selects page i, so the tabs and the fragments list must be in the
        // same order.
        for (i in 0 until tabs.childCount) {
            tabs.getChildAt(i).setOnClickListener { viewPager.currentItem = i }
        }
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                selectTab(tabs, position)
            }
        })
        // onPageSelected is not called for the page shown first, so the first tab is coloured
        // here.
        selectTab(tabs, 0)
    }

    /**
     * Every child of the tab row must be a TextView, or the cast throws. The selected tab gets
     * text_check and all the others get gray_text.
     */
    private fun selectTab(tabs: LinearLayout, position: Int) {
        for (i in 0 until tabs.childCount) {
            val color = if (i == position) R.color.text_check else R.color.gray_text
            (tabs.getChildAt(i) as TextView).setTextColor(ContextCompat.getColor(this, color))
        }
    }

    override fun processHandlerMsg(msg: Message) {
    }
}
