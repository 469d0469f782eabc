package com.pelredor.cn.tasks

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.pelredor.cn.utils.ToolsUtil
import java.util.TimerTask

/**
 * Each run shows the time left to the end time on the UI thread: whole days in the date view and
 * the rest as a clock in the time view. Once the item has ended, both are emptied, the lose view
 * shows and the task cancels itself.
 */
class RemainTimeTask : TimerTask() {

    private lateinit var mActivity: Activity
    private lateinit var mTvEndDate: TextView
    private lateinit var mTvEndTime: TextView
    private lateinit var mTvIsAutomaticExtension: TextView
    private lateinit var mTvLose: TextView
    private var mEndTime = ""
    private var mIsAutomaticExtension = ""

    fun init(activity: Activity, tvEndDate: TextView, tvEndTime: TextView, tvIsAutomaticExtension: TextView,
             endTime: String, isAutomaticExtension: String, tvLose: TextView) {
        mActivity = activity
        mTvEndDate = tvEndDate
        mTvEndTime = tvEndTime
        mTvIsAutomaticExtension = tvIsAutomaticExtension
        mEndTime = endTime
        mIsAutomaticExtension = isAutomaticExtension
        mTvLose = tvLose
    }

    override fun run() {
        mActivity.runOnUiThread {
            val remainMillis = ToolsUtil.getRemainMillis(mEndTime)
            // "1" marks an auction that extends when a bid comes in near the end.
            mTvIsAutomaticExtension.visibility = if (mIsAutomaticExtension == "1") View.VISIBLE else View.GONE
            if (remainMillis < 1000) {
                mTvEndDate.text = ""
                mTvEndTime.text = ""
                mTvLose.visibility = View.VISIBLE
                cancel()
            } else {
                mTvEndDate.text = ToolsUtil.formatRemainingDay(remainMillis)
                mTvEndTime.text = ToolsUtil.formatRemainingTimeWithoutDayCountDown(remainMillis)
                mTvLose.visibility = View.GONE
            }
        }
    }
}
