/*
 * Lists closed shipping orders in a RecyclerView inside FragmentCaseClosed, one row per entry of
 * the shared list. The adapter fills each row's platform, package count, receive date, notice
 * number and thumbnail. It shows the evaluation button only when is_customerposint is not "1". The
 * ViewHolder keeps the same list and fragment, so its click handlers read the item at the current
 * adapterPosition. A row tap opens the order detail screen, and the button opens a CustomerDialog
 * whose callback makes the fragment call getMyShipOrderList. Every fragment.context!! needs the
 * fragment attached, or it throws.
 */
package com.pelredor.cn.adapters

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.pelredor.cn.R
import com.pelredor.cn.activities.ActivityOrderDetailStarter
import com.pelredor.cn.entities.EntityShipOrderList
import com.pelredor.cn.fragments.FragmentCaseClosed
import com.pelredor.cn.utils.AppUtil
import com.pelredor.cn.utils.ViewUtil
import com.pelredor.cn.views.CustomerDialog
import com.facebook.drawee.view.SimpleDraweeView

class CaseClosedRecyclerViewAdapter(private val fragment: FragmentCaseClosed, private val mList: MutableList<EntityShipOrderList.ListItem>) : RecyclerView.Adapter<CaseClosedRecyclerViewAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        // Inflates with the parent for layout params, but passes false so the RecyclerView does
        // the attaching itself.
        val view = LayoutInflater.from(fragment.context).inflate(R.layout.item_case_closed, parent, false)
        return ViewHolder(fragment, view, mList)
    }

    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        // Platform display is handed to AppUtil with the item's platform id and the target
        // TextView.
        AppUtil(fragment.context!!).setPlatform(mList[position].aucshiporder_platform_id, holder!!.tvAucorderPlatform)

        holder.tvTotal.text = String.format(fragment.context!!.getString(R.string.value_pack), mList[position].packagecnt)
        // Keeps only the text before the first space of the local update time, so "A B" shows "A";
        // without a space the whole string is used.
        holder.tvReceivetime.text = String.format(fragment.context!!.getString(R.string.value_receive_date), mList[position].aucshiporder_updatedateLocal.split(" ")[0])
        holder.tvOocid.text = String.format(fragment.context!!.getString(R.string.value_noticed_no), mList[position].aucshiporder_oocid)
        ViewUtil.showThumb(holder.sdvImage, mList[position].image1)

        // Both branches set visibility because holders are recycled: a reused row whose button was
        // hidden would otherwise stay GONE. Any value other than "1" shows the button.
        if (mList[position].is_customerposint.equals("1")) {
            holder.btnEvaluation.visibility = View.GONE
        } else {
            holder.btnEvaluation.visibility = View.VISIBLE
        }
    }

    override fun getItemCount() = mList.size

    /**
     * Holds the adapter's own list reference, so clicks read whatever item sits at adapterPosition
     * at the moment of the tap.
     */
    class ViewHolder(var fragment: FragmentCaseClosed, itemView: View, val list: MutableList<EntityShipOrderList.ListItem>) : RecyclerView.ViewHolder(itemView) {
        var rlContainer: RelativeLayout = itemView.findViewById(R.id.rlContainer)
        val sdvImage: SimpleDraweeView = itemView.findViewById(R.id.sdvImage)
        val tvAucorderPlatform: TextView = itemView.findViewById(R.id.tvAucorderPlatform)
        val tvReceivetime: TextView = itemView.findViewById(R.id.tvReceivetime)
        val tvTotal: TextView = itemView.findViewById(R.id.tvTotal)
        val tvOocid: TextView = itemView.findViewById(R.id.tvOocid)
        val btnEvaluation: TextView = itemView.findViewById(R.id.btnEvaluation)

        // Keeps the evaluation dialog from being opened twice
        private var isShowDialog: Boolean = false

        init {
            rlContainer.setOnClickListener {
                // Passes the fixed value 2 plus five fields of the tapped order to the detail
                // screen.
                ActivityOrderDetailStarter.start(itemView.context, 2, list[adapterPosition].aucshiporder_oocid,
                        list[adapterPosition].aucshiporder_packingid, list[adapterPosition].aucshiporder_enhancecharge,
                        list[adapterPosition].aucshiporder_receivertransportoversea, list[adapterPosition].aucshiporder_mmsmemo)
            }

            btnEvaluation.setOnClickListener {
                // The flag is set before showing and cleared only on dismiss, so taps while the
                // dialog is open are ignored.
                if (!isShowDialog) {
                    isShowDialog = true
                    showCustomerDialog(list[adapterPosition].aucshiporder_oocid)
                }
            }
        }

        fun showCustomerDialog(oocid: String) {
            // The dialog's callback only asks the fragment to run getMyShipOrderList.
            val dialog = CustomerDialog(oocid, fragment.context!!, R.style.FullScreenDialog2, object : CustomerDialog.Callback {
                override fun call() {
                    fragment.getMyShipOrderList()
                }
            })
            // Resets the guard so the button can open a new dialog once this one closes.
            dialog.setOnDismissListener {
                isShowDialog = false
            }
            dialog.show()
        }

    }
}
