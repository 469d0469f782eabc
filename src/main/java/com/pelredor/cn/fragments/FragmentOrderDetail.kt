/*
 * Shows one order's details, taken from arguments that newInstance packs into a Bundle. onCreate
 * reads them back, so the values are restored when the system recreates the fragment. The enhance
 * charge and destination code are turned into display strings, and the memo is shown as it is.
 * When type is 2, the fragment also records page start and end through BaiduUtil under a single
 * label and embeds a FragmentSecondPaymentDetail in rlSecPayContainer.
 */
package com.pelredor.cn.fragments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.pelredor.cn.R
import com.pelredor.cn.baidu.BaiduUtil

/**
 * Every field comes from the arguments that newInstance sets and is read in setViews.
 */
class FragmentOrderDetail : Fragment() {
    /**
     * Only the value 2 turns on page tracking and the second-payment panel; any other value shows
     * just the three text fields.
     */
    private var type : Int = 0
    private lateinit var aucshiporder_oocid : String
    private lateinit var aucshiporder_enhancecharge : String //是否加固
    private lateinit var aucshiporder_receivertransportoversea : String
    private lateinit var aucshiporder_mmsmemo : String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Overwrites the fields that newInstance set directly. After recreation the fields are
        // unset, and only the arguments hold the values.
        arguments?.let {
            type = it.getInt("type")
            aucshiporder_oocid = it.getString("aucshiporder_oocid")
            aucshiporder_enhancecharge = it.getString("aucshiporder_enhancecharge")
            aucshiporder_receivertransportoversea = it.getString("aucshiporder_receivertransportoversea")
            aucshiporder_mmsmemo = it.getString("aucshiporder_mmsmemo")
        }
        // Uses the same label as recordPageEnd in onDestroy, so the start and end calls form a
        // pair.
        if(type == 2) {
            BaiduUtil.recordPageStart(context,"訂單詳情：裝箱明細")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if(type == 2) {
            BaiduUtil.recordPageEnd(context,"訂單詳情：裝箱明細")
        }
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.fragment_orderdetail, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setViews()
    }

    fun setViews(){
        // The charge string is turned into a yes/no label, and the destination code into a country
        // label.
        requireView().findViewById<TextView>(R.id.tvEnhance).text = setEnhanceCheck(aucshiporder_enhancecharge)
        requireView().findViewById<TextView>(R.id.tvModifyDestination).text = getReceivertransportoversea(aucshiporder_receivertransportoversea)
        requireView().findViewById<TextView>(R.id.tvDeliverMemo).text = aucshiporder_mmsmemo

        if(type == 2)
            // Only type 2 shows the second-payment panel, which mirrors the tracking check in
            // onCreate.
            setSecPayLayout()
    }

    fun setSecPayLayout(){
        // If newInstance gives back null, the method returns and the container stays empty.
        val fragment = FragmentSecondPaymentDetail.newInstance(aucshiporder_oocid,aucshiporder_receivertransportoversea) ?: return
        // commitAllowingStateLoss lets the replace go through even after the host's state has been
        // saved, and in that case the change may be missing from the saved state.
        childFragmentManager.beginTransaction().replace(R.id.rlSecPayContainer, fragment).commitAllowingStateLoss()
    }

    /**
     * Only the exact text "1.00" maps to the ok label. "0.00" and every other value, such as "1"
     * or "1.0", map to the no label.
     */
    private fun setEnhanceCheck(str : String) : String{
        var string = ""
        when(str){
            "1.00" -> {
                string = getString(R.string.ok)
            }
            "0.00" ->{
                string=  getString(R.string.no)
            }
            else ->{
                string=  getString(R.string.no)
            }
        }

        return  string
    }

    /**
     * 調整國家
     */
    private fun getReceivertransportoversea(country : String) : String{
        var str = ""
        // Both "7" and "0" show China, and "9" shows Taiwan. Any other code falls back to the
        // other-country label.
        when(country){
            "7" -> {
                str =  getString(R.string.common_str_china)
            }
            "0" ->{
                str =   getString(R.string.common_str_china)
            }
            "9" ->{
                str =  getString(R.string.taiwan)
            }
            else ->{
                str = getString(R.string.other_country)
            }
        }

        return str
    }

    companion object {
        /**
         * Sets the fields directly for immediate use and also stores them in arguments under the
         * same keys that onCreate reads.
         */
        fun newInstance(type : Int, aucshiporder_oocid : String, aucshiporder_enhancecharge : String, aucshiporder_receivertransportoversea : String,aucshiporder_mmsmemo : String ) = FragmentOrderDetail().apply {
            this.type = type
            this.aucshiporder_oocid = aucshiporder_oocid
            this.aucshiporder_enhancecharge = aucshiporder_enhancecharge
            this.aucshiporder_receivertransportoversea = aucshiporder_receivertransportoversea
            this.aucshiporder_mmsmemo = aucshiporder_mmsmemo
            arguments = Bundle().apply {
                putInt("type", type)
                putString("aucshiporder_oocid", aucshiporder_oocid)
                putString("aucshiporder_enhancecharge", aucshiporder_enhancecharge)
                putString("aucshiporder_receivertransportoversea", aucshiporder_receivertransportoversea)
                putString("aucshiporder_mmsmemo", aucshiporder_mmsmemo)
            }
        }
    }
}
