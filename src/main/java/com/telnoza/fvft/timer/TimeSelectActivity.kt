/*
 * Offers five fixed delays (5, 10, 20, 30 and 40 seconds) in a non-scrolling list and returns the
 * tapped one at once. initView builds timeList from the incoming "time" extra and marks the
 * matching entry. onTimeItemClick writes the choice back as "selectTime" with result code 102 and
 * closes the screen. There is no separate save step, and the back button closes without setting a
 * result here.
 */
package com.telnoza.fvft.timer

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.app.ui.base.BaseActivity
import com.th.bus.today.R
import common.data.core.model.TimeItem
import app.util.common.StatusBarUtils

class TimeSelectActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_time_select
    var timeAdapter: TimeAdapter? = null

    /**
     * Assigned in initView. onTimeItemClick reads it, so it must not run before that.
     */
    private lateinit var timeList: ArrayList<TimeItem>


    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtils.setPaddingTop(this, findViewById<RelativeLayout>(R.id.rl_time_top))
        StatusBarUtils.setLightMode(this, true)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackClick(it)}

        // A missing extra, or any value outside the five delays, leaves every entry unmarked.
        val time = intent.getIntExtra("time", 0)

        timeList = arrayListOf(
            TimeItem(5, time == 5),
            TimeItem(10, time == 10),
            TimeItem(20, time == 20),
            TimeItem(30, time == 30),
            TimeItem(40, time == 40)
        )

        val layoutManager: LinearLayoutManager = object : LinearLayoutManager(this, RecyclerView.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        findViewById<RecyclerView>(R.id.rcv_time_item).layoutManager = layoutManager
        timeAdapter = TimeAdapter()
        findViewById<RecyclerView>(R.id.rcv_time_item).adapter = timeAdapter
        timeAdapter?.setNewData(timeList)

        timeAdapter?.onItemClickListener = OnItemClickListener { adapter, view, position ->
            onTimeItemClick(
                adapter,
                view,
                position
            )
        }

    }

    override fun initData() {

    }

    fun onTimeItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        for (timeItem in timeList) {
            timeItem.isSelected = false
        }
        // The toggle follows a full clear, so the tapped entry always ends up selected before the
        // list is redrawn and the activity finishes.
        timeList[position].isSelected = !timeList[position].isSelected
        timeAdapter?.notifyDataSetChanged()
        val intent = Intent()
        intent.putExtra("selectTime", timeList[position].time)
        setResult(102, intent)
        finish()
    }


    fun onBackClick(view: View) {
        finish()
    }
}
