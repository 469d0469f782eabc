/*
 * Shows a fragment's overseas shipped orders as a list, one row per order item, with a nested
 * block of package rows under each. The adapter and every ViewHolder share the same fragment and
 * list, so a holder looks up its order by adapterPosition when clicked rather than keeping its own
 * copy. Tapping a row opens the order detail screen. The confirm-received button goes through a
 * confirmation dialog, then a server call, and on success the fragment reloads its order list and
 * notifies its listener. Each package row can copy its shipment number to the clipboard or open
 * its transport URL in a web screen.
 */
package com.pelredor.cn.adapters

import android.content.ClipData
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.pelredor.cn.R
import com.pelredor.cn.activities.ActivityOrderDetailStarter
import com.pelredor.cn.activities.WebActivityStarter
import com.pelredor.cn.baidu.BaiduUtil
import com.pelredor.cn.entities.EntityMemberLogin
import com.pelredor.cn.entities.EntityShipOrderList
import com.pelredor.cn.fragments.FragmentOverSeaDelivered
import com.pelredor.cn.utils.ApiUtil
import com.pelredor.cn.utils.AppUtil
import com.pelredor.cn.utils.ToolsUtil
import com.pelredor.cn.utils.ViewUtil
import com.facebook.drawee.view.SimpleDraweeView

import org.json.JSONObject

/**
 * mList is read both here and inside each ViewHolder by adapterPosition, so it has to stay in step
 * with the change notifications the adapter receives.
 */
class OverSeaDeliveredRecyclerViewAdapter(private val fragment: FragmentOverSeaDelivered, private val mList: List<EntityShipOrderList.ListItem>)
    : RecyclerView.Adapter<OverSeaDeliveredRecyclerViewAdapter.ViewHolder>() {


    override fun onCreateViewHolder(viewGroup: ViewGroup?, viewType: Int): ViewHolder {
        // The parent is passed so the row's layout params are resolved against it, while
        // attachToRoot is false because RecyclerView attaches the view itself.
        val itemView = LayoutInflater.from(fragment.context).inflate(R.layout.item_over_sea_delivered, viewGroup, false)
        return ViewHolder(fragment, itemView, mList)
    }

    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
            AppUtil(fragment.context).setPlatform(mList[position].aucshiporder_platform_id, holder!!.tvAucorderPlatform)
            // split(" ")[0] keeps only the part before the first space, so a "yyyy-MM-dd HH:mm:ss"
            // value shows as "yyyy-MM-dd", and a value with no space is shown whole.
            holder.tvAucshippackageShipmenttimeLocal.text = String.format(fragment.context.getString(R.string.value_deliver), mList[position].aucshippackage_shipmenttimeLocal.split(" ")[0])
            ViewUtil.showThumb(holder.sdvImage, mList[position].image1)

          // Package rows are rebuilt on every bind because holders are recycled between orders.
          initPackageItem(holder,mList[position].packageItems)
    }


    /**
     * Click listeners are set up once per holder in init and read adapterPosition when clicked, so
     * the same listeners serve whichever order is currently bound.
     */
    class ViewHolder(var fragment: FragmentOverSeaDelivered, itemView: View,val list: List<EntityShipOrderList.ListItem>) : RecyclerView.ViewHolder(itemView) {
        var rlContainer: RelativeLayout = itemView.findViewById(R.id.rlContainer)
        val sdvImage: SimpleDraweeView = itemView.findViewById(R.id.sdvImage)
        val tvAucorderPlatform: TextView = itemView.findViewById(R.id.tvAucorderPlatform)
        val tvAucshippackageShipmenttimeLocal: TextView = itemView.findViewById(R.id.tvAucshippackageShipmenttimeLocal)
        val llContainer: LinearLayout = itemView.findViewById(R.id.llContainer)
        val btnConfirmReceived: TextView = itemView.findViewById(R.id.btnConfirmReceived)

        init {
            rlContainer.setOnClickListener(object :View.OnClickListener{
                override fun onClick(view: View?) {
                    // Passes the fixed value 2 and five fields of the clicked order to the detail
                    // screen starter.
                    ActivityOrderDetailStarter.start(itemView.context,2,
                            list[adapterPosition].aucshiporder_oocid,
                            list[adapterPosition].aucshiporder_packingid,
                            list[adapterPosition].aucshiporder_enhancecharge,
                            list[adapterPosition].aucshiporder_receivertransportoversea,
                            list[adapterPosition].aucshiporder_mmsmemo)
                }

            })

            btnConfirmReceived.setOnClickListener(object :View.OnClickListener{
                override fun onClick(view: View?) {
                    showDialog(list[adapterPosition].aucshiporder_oocid)
                }

            })

        }

        /**
         * Only the positive button starts the server call, and the negative button's handler is
         * empty.
         */
        fun showDialog(oocid: String) {
            AlertDialog.Builder(fragment.context)
                    .setTitle(R.string.confirm_received_btn)
                    .setMessage(R.string.confirm_received_msg)
                    .setPositiveButton(R.string.confirm_received_btn, object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface?, which: Int) {
                            doConfirmReceived(oocid)
                        }

                    })
                    .setNegativeButton(R.string.cancel, object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface?, which: Int) {

                        }

                    })
                    .show()
        }

        /**
         * This sends ApiUtil.UpdateShipOrder with the member id, the order's
         * oocid and the current UTC time to mark the order as received.
         */
        private fun doConfirmReceived(oocid: String) {
            // The callback object is built and executed at once, and its execute() passes itself
            // to ApiUtil so that the response arrives in onSuccess or onFail.
            object : ApiUtil.Companion.ServerCallback() {
                override fun onSuccess(result: JSONObject) {
                    // The reply can arrive after the fragment has been detached, and then
                    // getString and activity would not be usable, so results are dropped in that
                    // case.
                    if (fragment.isAdded) {
                        // The server reports success as the integer 1 under "result", and any
                        // other value shows the text under "message" instead. getInt and getString
                        // throw if the key is missing.
                        if (result.getInt("result") == 1) {
                            Toast.makeText(fragment.activity, fragment.getString(R.string.received_successful), Toast.LENGTH_SHORT).show()
                            fragment.getMyShipOrderList()
                            // mListener is force-unwrapped, so a null listener throws here after
                            // the success toast and reload have already run.
                            fragment.mListener!!.refreshCaseClosed()
                        } else {
                            showFailDialog(result.getString("message"))
                        }
                    }
                }

                /**
                 * errMsg is not shown, and the user only sees a generic system-error toast.
                 */
                override fun onFail(errMsg: String) {
                    if (fragment.isAdded) {
                        Toast.makeText(fragment.activity, fragment.getString(R.string.common_system_err), Toast.LENGTH_SHORT).show()
                    }
                }

                override fun execute() {
                    ApiUtil.UpdateShipOrder(this,
                            EntityMemberLogin.UserInfo.member_id,
                            oocid,
                            ToolsUtil.getCurrentUTC())
                }
            }.execute()
        }

        /**
         * Shows the server's failure message with one button that just dismisses the dialog.
         */
        private fun showFailDialog(errorlog: String) {
            val builder = AlertDialog.Builder(fragment.context)
            builder.setTitle(fragment.getString(R.string.received_fail))
            builder.setMessage(errorlog)
            builder.setPositiveButton(R.string.str_confirm, object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    dialog.dismiss()
                }
            })
            builder.show()
        }

    }

    private fun initPackageItem(holder: OverSeaDeliveredRecyclerViewAdapter.ViewHolder, packages: java.util.ArrayList<EntityShipOrderList.PackageItem>) {
        // Clearing first matters because a recycled holder still has the previous order's package
        // rows, and without this they would pile up.
        holder.llContainer.removeAllViews()
        for (item in packages) {
            // With a null root, the package layout's own root layout_* attributes are dropped, and
            // addView gives it default LinearLayout params.
            val packageItemView = LayoutInflater.from(fragment.context).inflate(R.layout.item_over_sea_delivered_package, null, false)
            val tvAucshippackage_shipmentno = packageItemView.findViewById<TextView>(R.id.tvAucshippackage_shipmentno)
            val tvDeliverTime = packageItemView.findViewById<TextView>(R.id.tvDeliverTime)
            // An empty shipment time means the package has not gone out yet, so the hoped-for ship
            // date is shown with the "expected" string. Otherwise the actual shipment date is
            // shown, and both are cut to the part before the first space.
            if (item.aucshippackage_shipmenttime == "") {
                tvDeliverTime.text = String.format(fragment.context.getString(R.string.value_expect_deliver), item.aucshippackage_hopeshipdate.split(" ")[0])
            } else {
                tvDeliverTime.text = String.format(fragment.context.getString(R.string.value_deliverd), item.aucshippackage_shipmenttime.split(" ")[0])
            }
            val ivCopy = packageItemView.findViewById<ImageView>(R.id.ivCopy)
            // Each listener captures the item from its own loop pass, so each copy icon copies
            // that package's shipment number.
            ivCopy.setOnClickListener(object :View.OnClickListener{
                override fun onClick(view: View?) {
                    BaiduUtil.recordEvent(fragment.context, "海外已出貨：複製單號", "海外已出貨：複製單號")
                    copyToClipboard(item.aucshippackage_shipmentno)
                }

            })

            val ivTransport = packageItemView.findViewById<ImageView>(R.id.ivTransport)
            ivTransport.setOnClickListener(object :View.OnClickListener{
                override fun onClick(view: View?) {
                    BaiduUtil.recordEvent(fragment.context, "海外已出貨：宅配", "海外已出貨：宅配")
                    WebActivityStarter.start(fragment.context, item.transportoverseaUrl, "")
                }

            })


            tvAucshippackage_shipmentno.text = String.format(fragment.context.getString(R.string.value_aucshippackage_shipmentno), item.aucshippackage_shipmentno)


            holder.llContainer.addView(packageItemView)
        }
    }

    /**
     * The two branches use the legacy text clipboard or the ClipData clipboard depending on the
     * device API level, and both show the same toast afterwards.
     */
    private fun copyToClipboard(str: String) {
        val sdk = Build.VERSION.SDK_INT
        // Devices before Honeycomb only offer the legacy text clipboard
        if (sdk < Build.VERSION_CODES.HONEYCOMB) {
            val clipboard = fragment.context.getSystemService(Context.CLIPBOARD_SERVICE) as android.text.ClipboardManager
            clipboard.text = str
        } else {
            val clipboard = fragment.context.getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
            // "text label" is only the clip's description label, and the pasted content is str.
            val clip = ClipData.newPlainText("text label", str)
            clipboard.primaryClip = clip
        }
        Toast.makeText(fragment.context, fragment.context.resources.getString(R.string.overseadelivered_copymsg), Toast.LENGTH_SHORT).show()
    }


    /**
     * The count comes straight from the shared list that the holders index into.
     */
    override fun getItemCount(): Int {
        return mList.size
    }


}
