/*
 * Shows a pull-to-refresh list of finished ship orders from the server, with loading, empty and
 * error panels. Resume, swipe and retry all call getMyShipOrderList. Its callback clears mList and
 * delays the loading panel. On a result of 1 it builds an EntityShipOrderList, copies its items
 * into mList and calls setViews. The adapter is given that same mList in onViewCreated, so the
 * data is changed in place and the adapter is only notified, while mIsCallAPI tracks whether a
 * call is still running.
 */
package com.pelredor.cn.fragments

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.pelredor.cn.R
import com.pelredor.cn.adapters.CaseClosedRecyclerViewAdapter
import com.pelredor.cn.baidu.BaiduUtil
import com.pelredor.cn.entities.EntityShipOrderList
import com.pelredor.cn.utils.ApiUtil
import com.pelredor.cn.utils.ToolsUtil

import kotlinx.android.synthetic.main.fragment_case_closed.view.*

import org.json.JSONObject

class FragmentCaseClosed : Fragment() {
    private var mListener: OnFragmentInteractionListener? = null
    lateinit var mCaseClosedRecyclerViewAdapter: CaseClosedRecyclerViewAdapter
    lateinit var mEntityShipOrderList:EntityShipOrderList
    /**
     * The adapter holds this same list, so it must be cleared and refilled rather than reassigned.
     */
    var mList:ArrayList<EntityShipOrderList.ListItem> = ArrayList()
    /**
     * Set true in onStart and set false on each result path; the delayed loading check reads it.
     */
    var mIsCallAPI = false // 是否正在呼叫 API


    // <editor-fold desc="覆寫">
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            mListener = context
        } else {
            throw RuntimeException(context!!.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses the same label as onDestroy so the page start and end records pair up.
        BaiduUtil.recordPageStart(this.context, "\u4ee3\u62cd\u5b8c\u6210") //百度數據搜集

    }

    override fun onDestroy() {
        super.onDestroy()
        BaiduUtil.recordPageEnd(this.context, "\u4ee3\u62cd\u5b8c\u6210") //百度數據搜集
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so coming back to the screen refreshes the list.
        getMyShipOrderList()
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.fragment_case_closed, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //設定下拉更新
        this.view.swipe.setColorSchemeResources(R.color.colorPrimary)
        this.view.swipe.setOnRefreshListener( object: SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                // The spinner is turned off again in onFail and onFinish.
                this@FragmentCaseClosed.view.swipe.isRefreshing = true
                getMyShipOrderList()
            }
        })

        //RecyclerView
        this.view.rvList.layoutManager = LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false)
        this.view.rvList.setHasFixedSize(true) //有設定高度等資料，讓它優化。
        // Built before any load adds rows, over the shared mList.
        mCaseClosedRecyclerViewAdapter = CaseClosedRecyclerViewAdapter(this@FragmentCaseClosed, mList)
        this.view.rvList.adapter = mCaseClosedRecyclerViewAdapter
    }
    // </editor-fold>


    // <editor-fold desc="設定元素">
    //設定元素
    fun setViews(){
        mIsCallAPI = false
        this.view.tvErrorMsg.text = ""
        this.view.rlErrorRoot.visibility = View.GONE

        // With zero items the adapter is not notified here, but onStart already cleared mList and
        // notified it, so the list shows empty under the no-data panel.
        if((mEntityShipOrderList?.listItems?.size!! > 0)){
            this.view.rlNoDataRoot.visibility = View.GONE
            mCaseClosedRecyclerViewAdapter.notifyDataSetChanged()
        }else{
            this.view.tvNoDataMsg.text = getString(R.string.no_data_item)
            this.view.rlNoDataRoot.visibility = View.VISIBLE
        }
    }

    //搜尋已完成的單號
    fun getMyShipOrderList(){

        object: ApiUtil.Companion.ServerCallback(){
            override fun onStart() {
                mIsCallAPI = true
                // Removes old rows before the call, so a failed call leaves an empty list.
                mList.clear()
                mCaseClosedRecyclerViewAdapter.notifyDataSetChanged()

                // 呼叫超過 600ms 仍未結束才顯示載入畫面
                this@FragmentCaseClosed.view.rlLoadingRoot.postDelayed({
                    // After 600 ms the panel shows only if the fragment is still attached and the
                    // call has not yet ended, so a fast call never shows it.
                    if (isAdded && mIsCallAPI) {
                        this@FragmentCaseClosed.view.rlLoadingRoot.visibility = View.VISIBLE
                    }
                }, 600)
            }

            override fun execute() {
                ApiUtil.getMyShipOrderList("11","updatedate_DESC", this)
            }

            override fun onSuccess(result: JSONObject) {
                if (isAdded) {
                    // Only a result of 1 counts as success; any other value shows the server
                    // message as a toast and leaves the list empty.
                    if (result.getInt("result") == 1) {
                        mEntityShipOrderList = EntityShipOrderList(result)
                        // Clears again before addAll so a second response never duplicates rows.
                        mList.clear()
                        mList.addAll(mEntityShipOrderList?.listItems!!)
                        setViews()
                    } else {
                        mIsCallAPI = false
                        ToolsUtil.showToast(this@FragmentCaseClosed.context, result.getString("message"))
                    }
                }
            }

            override fun onFail(errMsg: String) {
                if (isAdded) {
                    mIsCallAPI = false
                    this@FragmentCaseClosed.view.swipe.isRefreshing = false
                    setError(errMsg)
                }
            }

            /**
             * The loading panel and spinner are reset here, not in onSuccess.
             */
            override fun onFinish() {
                if (isAdded) {
                    mIsCallAPI = false
                    this@FragmentCaseClosed.view.rlLoadingRoot.visibility = View.GONE
                    this@FragmentCaseClosed.view.swipe.isRefreshing = false
                }
            }
        }.execute()
    }

    //設定錯誤
    fun setError(errorMsg: String){
        // setViews hides this panel again after the next successful load.
        this.view.rlErrorRoot.visibility = View.VISIBLE
        this.view.tvErrorMsg.text = errorMsg

        // Each error sets a new listener on the button; a tap reruns the whole load.
        this.view.btnDoRetry.setOnClickListener(object: View.OnClickListener{ //重試
            override fun onClick(view: View?) {
                getMyShipOrderList()
            }
        })
    }
    // </editor-fold>

    // <editor-fold desc="Listener">
    interface OnFragmentInteractionListener {}
    fun newInstance(): FragmentCaseClosed{
        return FragmentCaseClosed()
    }
// </editor-fold>
}
