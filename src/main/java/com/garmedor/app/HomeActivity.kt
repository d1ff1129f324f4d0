/*
 * Hosts a four-tab bottom navigation screen that keeps each tab's fragment in one container and
 * switches between them by hiding and showing instead of replacing. initView clears leftover
 * container fragments, adds the first tab, may jump to another tab from the "index" extra, and
 * wires the four tab layouts to the click methods. Every click method follows one flow: stop if
 * its tab is already selected, hide every created fragment, reset all tab visuals, add the
 * fragment on first use or show it, then mark its tab selected. Back presses must come twice
 * within two seconds to finish.
 */
package com.garmedor.app

import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentTransaction

import com.galrovio.main.home.BusHomeFragment
import com.garmedor.app.SecondTabFragment
import com.telnoza.fvft.turntable.TurntableFragment
import com.garmedor.app.FourthTabFragment
import com.app.ui.base.BaseActivity
import com.gyf.immersionbar.ImmersionBar
import com.th.bus.today.R

import app.util.common.ToastUtils

class HomeActivity : BaseActivity() {

    /**
     * Each tab fragment stays null until its tab is first opened; after that it is kept and
     * toggled with hide/show, so its state survives tab switches.
     */
    private var firstTabFragment: BusHomeFragment? = null
    private var secondTabFragment: SecondTabFragment? = null
    private var thirdTabFragment: TurntableFragment? = null
    private var fourthTabFragment: FourthTabFragment? = null

    /**
     * The layout must contain fl_content_container plus ll_, tv_ and iv_ views for all four tabs,
     * because every tab method looks them up by id.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_home
    }


    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        // 设置初始选中为首页
        if (firstTabFragment == null) {
            // Created here so initFirstTab, which dereferences it with !!, has a fragment to add.
            firstTabFragment = BusHomeFragment()
        }
        // Tab fragments restored after a recreation are not tracked here, so they are removed.
        supportFragmentManager.beginTransaction().apply {
            // The filter runs immediately over fragments already attached, so the new first-tab
            // fragment, added only afterwards by initFirstTab, is never in this list.
            supportFragmentManager.fragments.filter { it.id == R.id.fl_content_container }.forEach { remove(it) }
        }.commit()
        // Tab one is shown and marked selected first, so a requested tab below switches away from
        // it through the normal click path.
        initFirstTab()
        // The splash hands on the tab to open first.
        when (intent.getIntExtra("index", 0)) {
            // Index 0 or any value outside 1..3 leaves the first tab showing; index 2, for
            // example, calls onTabThreeClick, which hides the first tab and adds the turntable
            // fragment.
            1 -> onTabTwoClick()
            2 -> onTabThreeClick()
            3 -> onTabFourClick()
        }
        findViewById<LinearLayout>(R.id.ll_one).setOnClickListener {
            onTabOneClick()
        }

        findViewById<LinearLayout>(R.id.ll_two).setOnClickListener {
            onTabTwoClick()
        }
        findViewById<LinearLayout>(R.id.ll_three).setOnClickListener {
            onTabThreeClick()
        }

        findViewById<LinearLayout>(R.id.ll_four).setOnClickListener {
            onTabFourClick()
        }
    }
    /**
     * Starts at 0, so the first press always falls outside the interval and only shows the prompt.
     */
    private var lastBackPressTime: Long = 0
    private val BACK_PRESS_INTERVAL = 2000L

    override fun onBackPressed() {
        val currentTime = System.currentTimeMillis()
        // Example: a press at 10000 ms gives 10000 - 0 > 2000, so the prompt shows and 10000 is
        // stored; a press at 11500 gives 1500, which is not over 2000, so the activity finishes.
        if (currentTime - lastBackPressTime > BACK_PRESS_INTERVAL) {
            ToastUtils.showToast("再按一次退出程序")
            lastBackPressTime = currentTime
        } else {
            // finish() is called directly; super.onBackPressed() is never reached.
            finish()
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Removes every pending callback and message on the handler so nothing posted to it runs
        // after destruction.
        handler.removeCallbacksAndMessages(null)
    }
    private val handler = Handler()


    override fun onKeyUp(
        keyCode: Int,
        event: KeyEvent
    ): Boolean {

        return super.onKeyUp(keyCode, event)
    }
    fun onTabOneClick() {
        // This guard keeps the transaction from running again; initFirstTab marks ll_one selected,
        // so tapping tab one right after launch returns here.
        if (findViewById<LinearLayout>(R.id.ll_one).isSelected) {
            return
        }
        val ft = supportFragmentManager.beginTransaction()
        hideAllFragments(ft)
        resetTabs()
        ImmersionBar.with(this).statusBarDarkFont(true).init()
        // After initView this field is already set, so the show branch is the usual path.
        if (firstTabFragment == null) {
            firstTabFragment = BusHomeFragment()
            ft.add(R.id.fl_content_container, firstTabFragment!!)
        } else {
            ft.show(firstTabFragment!!)
        }
        findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.COLOR_6185FC))
        findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.home_selected)
        findViewById<LinearLayout>(R.id.ll_one).isSelected = true
        // Committing last puts the hide calls and the add or show into one transaction.
        ft.commit()
    }

    fun onTabTwoClick() {
        if (findViewById<LinearLayout>(R.id.ll_two).isSelected) {
            return
        }

        val ft = supportFragmentManager.beginTransaction()
        hideAllFragments(ft)
        resetTabs()
        ImmersionBar.with(this).statusBarDarkFont(true).init()
        if (secondTabFragment == null) {
            secondTabFragment = SecondTabFragment()
            ft.add(R.id.fl_content_container, secondTabFragment!!)
        } else {
            ft.show(secondTabFragment!!)
        }
        findViewById<TextView>(R.id.tv_two).setTextColor(resources.getColor(R.color.COLOR_6185FC))
        findViewById<ImageView>(R.id.iv_two).setImageResource(R.mipmap.game_selected)
        findViewById<LinearLayout>(R.id.ll_two).isSelected = true
        ft.commit()

    }

    fun onTabThreeClick() {
        if (findViewById<LinearLayout>(R.id.ll_three).isSelected) {
            return
        }
        val ft = supportFragmentManager.beginTransaction()
        hideAllFragments(ft)
        resetTabs()
        ImmersionBar.with(this).statusBarDarkFont(true).init()
        if (thirdTabFragment == null) {
            thirdTabFragment = TurntableFragment()
            ft.add(R.id.fl_content_container, thirdTabFragment!!)
        } else {
            ft.show(thirdTabFragment!!)
        }
        findViewById<TextView>(R.id.tv_three).setTextColor(resources.getColor(R.color.COLOR_6185FC))
        findViewById<ImageView>(R.id.iv_three).setImageResource(R.mipmap.turntable_selected)
        findViewById<LinearLayout>(R.id.ll_three).isSelected = true
        ft.commit()
    }

    fun onTabFourClick() {
        if (findViewById<LinearLayout>(R.id.ll_four).isSelected) {
            return
        }

        val ft = supportFragmentManager.beginTransaction()
        hideAllFragments(ft)
        resetTabs()
        ImmersionBar.with(this).statusBarDarkFont(true).init()
        if (fourthTabFragment == null) {
            fourthTabFragment = FourthTabFragment()
            ft.add(R.id.fl_content_container, fourthTabFragment!!)
        } else {
            ft.show(fourthTabFragment!!)
        }
        findViewById<TextView>(R.id.tv_four).setTextColor(resources.getColor(R.color.COLOR_6185FC))
        findViewById<ImageView>(R.id.iv_four).setImageResource(R.mipmap.me_selected)
        findViewById<LinearLayout>(R.id.ll_four).isSelected = true
        ft.commit()

    }

    /**
     * Puts every tab back to unselected, grey text and its normal icon; each caller then applies
     * the selected look to exactly one tab.
     */
    fun resetTabs() {
        findViewById<LinearLayout>(R.id.ll_one).isSelected = false
        findViewById<LinearLayout>(R.id.ll_two).isSelected = false
        findViewById<LinearLayout>(R.id.ll_three).isSelected = false
        findViewById<LinearLayout>(R.id.ll_four).isSelected = false
        findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.COLOR_666666))
        findViewById<TextView>(R.id.tv_two).setTextColor(resources.getColor(R.color.COLOR_666666))
        findViewById<TextView>(R.id.tv_three).setTextColor(resources.getColor(R.color.COLOR_666666))
        findViewById<TextView>(R.id.tv_four).setTextColor(resources.getColor(R.color.COLOR_666666))
        findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.home_normal)
        findViewById<ImageView>(R.id.iv_two).setImageResource(R.mipmap.game_normal)
        findViewById<ImageView>(R.id.iv_three).setImageResource(R.mipmap.explore_normal)
        findViewById<ImageView>(R.id.iv_four).setImageResource(R.mipmap.me_normal)
    }


    /**
     * Uses add rather than show, so it must run once, after the stale container fragments are
     * queued for removal and after firstTabFragment is set.
     */
    fun initFirstTab() {
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(true)
        immersionBar.init()
        supportFragmentManager.beginTransaction()
            .add(R.id.fl_content_container, firstTabFragment!!)
            .commit()
        findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.COLOR_6185FC))
        findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.home_selected)
        findViewById<LinearLayout>(R.id.ll_one).isSelected = true
    }

    // 辅助方法：隐藏所有Fragment
    fun hideAllFragments(ft: FragmentTransaction) {
        // The null-safe calls skip tabs never opened, so hide is queued only for fragments already
        // added.
        firstTabFragment?.let { ft.hide(it) }
        secondTabFragment?.let { ft.hide(it) }
        thirdTabFragment?.let { ft.hide(it) }
        fourthTabFragment?.let { ft.hide(it) }
    }


}
