/*
 * Shows each package of a shipping order as a card in a RecyclerView. getItemCount and
 * onBindViewHolder both index mEntityShipOrder.listPackages. Each card gets a "第…箱" heading that
 * getCNText builds from digit characters (getCNNum) and place-value units (getCNNum2). The package
 * fields are then copied into the holder's views, with labels and visibility chosen from string
 * flags. Every ViewHolder keeps a reference to the same package list. This lets a tap on the
 * product-detail area look up the row's current package and open its item list.
 */
package com.pelredor.cn.adapters

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.pelredor.cn.R
import com.pelredor.cn.activities.ActivityShowBoxItemStarter
import com.pelredor.cn.entities.EntityShipOrder
import com.pelredor.cn.fragments.FragmentPackageDetail

class PackageDetailRecyclerViewAdapter(private val fragment: FragmentPackageDetail, private val mEntityShipOrder:EntityShipOrder) : RecyclerView.Adapter<PackageDetailRecyclerViewAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        // Inflating with the fragment's context and the parent gives the row the RecyclerView's
        // layout params. attachToRoot is false because the RecyclerView attaches the view itself.
        val view = LayoutInflater.from(this.fragment.context).inflate(R.layout.item_package_detail,parent,false)

        // The holder gets the live package list rather than one item, so its click handler can
        // read whichever package is at its position when tapped.
        return ViewHolder(
                this.fragment,
                view,
                mEntityShipOrder.listPackages)
    }

    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        val packageItem = mEntityShipOrder.listPackages[position]
        // This turns the nullable holder into a non-null value for the rest of the method; if the
        // holder is null, it throws here.
        holder!!
        // Positions are zero-based, so row 0 is labelled via getCNText(1), e.g. "第一箱"; for 1..9
        // the loop only appends the digit and the empty unit for f = 1.
        holder.tvPackageNumber.text = this.getCNText(position+1)
        holder.tvPackageId.text = packageItem.aucshippackage_packageid
        // The resource's two placeholders are filled with volume first, then weight.
        holder.tvPackageWeight.text = String.format(this.fragment.getString(R.string.second_payment_box_size),packageItem.aucshippackage_volume,packageItem.aucshippackage_weight)
        // The shipment-number row is hidden only when the field holds the literal text "null", not
        // a Kotlin null.
        if (packageItem.aucshippackage_shipmentno != "null") {
            holder.rlAucshippackageShipmentnoLayout.visibility = View.VISIBLE
            holder.tvAucshippackageShipmentno.text = packageItem.aucshippackage_shipmentno
        } else {
            holder.rlAucshippackageShipmentnoLayout.visibility = View.GONE
        }
        // A non-empty shipment time means the package has shipped, so that time is shown under the
        // shipped-date label. Otherwise the requested ship date is shown under the planned-date
        // label.
        if (packageItem.aucshippackage_shipmenttime != "") {
            holder.tvShipDate.text = this.fragment.getString(R.string.deliver_date2)
            holder.tvReceiveDate.text = packageItem.aucshippackage_shipmenttime
        } else {
            holder.tvShipDate.text = this.fragment.getString(R.string.second_payment_deliver_date)
            holder.tvReceiveDate.text = packageItem.aucshippackage_hopeshipdate
        }
        holder.tvProductDetail.text = String.format( this.fragment.getString(R.string.value_item3),packageItem.itemCount)
        holder.tvTotalMoney.text = packageItem.aucshippackage_customs
        // The address object is dereferenced with !!, so every package must carry one or binding
        // throws.
        holder.tvReceiver.text = packageItem.aucshippackage_addressid!!.address_membername
        holder.tvReceiveAddress.text = packageItem.aucshippackage_addressid!!.address_zipcode + packageItem.aucshippackage_addressid!!.address_countryname+ packageItem.aucshippackage_addressid!!.address_provincename+ packageItem.aucshippackage_addressid!!.address_address
        holder.tvMobileNum.text = packageItem.aucshippackage_addressid!!.address_mphone
        holder.tvContactPhone.text = packageItem.aucshippackage_addressid!!.address_phone
        holder.tvDeliverWay.text = packageItem.aucshippackage_transportlocalText
        // Only the exact value "1" shows the "ok" string; any other value shows "no".
        holder.tvInsurance.text = if (packageItem.aucshippackage_isinsurance=="1")this.fragment.getString(R.string.ok) else this.fragment.getString(R.string.no)
    }

    override fun getItemCount(): Int {
        return mEntityShipOrder.listPackages.size
    }

    /**
     * This walks the place values from ten-thousands down to ones, splitting off one digit per
     * step with / and %. Each non-zero digit is written with its unit. For example, 23 gives "二" +
     * "十", then "三" + "", so the result is "第二十三箱".
     */
    private fun getCNText(number: Int): String {
        val f = intArrayOf(10000, 1000, 100, 10, 1)
        var valtmp = number
        val sb = StringBuilder()
        for (i in f.indices) {
            val digit = valtmp / f[i]
            valtmp %= f[i]
            if (digit > 0) {
                // A leading 1 in the tens place drops its digit: 10 gives "十" and 12 gives "十二".
                // Once something has been written, the digit is kept, so 112 gives "一百一十二".
                if (digit != 1 || f[i] != 10 || sb.isNotEmpty()) sb.append(this.getCNNum(digit))
                sb.append(getCNNum2(f[i]))
            } else if (sb.isNotEmpty() && valtmp > 0 && !sb.endsWith("零")) {
                sb.append("零")
            }
        }
        return "第" + sb.toString() + "箱"
    }

    //个位数字对应的汉字
    private fun getCNNum(number: Int): String {
        // This returns an empty string for 0 and for any value outside 1..9.
        var sb = ""
        when (number) {
            0 -> sb = ""
            1 -> sb = "一"
            2 -> sb = "二"
            3 -> sb = "三"
            4 -> sb = "四"
            5 -> sb = "五"
            6 -> sb = "六"
            7 -> sb = "七"
            8 -> sb = "八"
            9 -> sb = "九"
        }
        return sb
    }

    //单位汉字，即 十百千 等
    private fun getCNNum2(number: Int): String {
        // Each place value from the array maps to its unit character. The ones place, 1, falls
        // through to an empty string.
        if (number == 10) {
            return "十"
        }
        if (number == 100) {
            return "百"
        }
        if (number == 1000) {
            return "千"
        }
        return if (number >= 10000) "萬" else ""
    }
    /**
     * The fragment is used as the context for starting the item screen. The list is the same
     * instance the adapter binds from.
     */
    class ViewHolder(val fragment:FragmentPackageDetail, itemView: View, val list:ArrayList<EntityShipOrder.PackageItem>): RecyclerView.ViewHolder(itemView){
        var tvPackageNumber:TextView = itemView.findViewById(R.id.tvPackageNumber)
        var tvPackageId:TextView = itemView.findViewById(R.id.tvPackageId)
        var tvPackageWeight:TextView = itemView.findViewById(R.id.tvPackageWeight)
        var rlAucshippackageShipmentnoLayout:RelativeLayout = itemView.findViewById(R.id.rlAucshippackageShipmentnoLayout)
        var tvAucshippackageShipmentno:TextView = itemView.findViewById(R.id.tvAucshippackageShipmentno)
        var tvReceiveDate:TextView = itemView.findViewById(R.id.tvReceiveDate)
        var rlProductDetailLayout:RelativeLayout = itemView.findViewById(R.id.rlProductDetailLayout)
        var tvProductDetail:TextView = itemView.findViewById(R.id.tvProductDetail)
        var tvTotalMoney:TextView = itemView.findViewById(R.id.tvTotalMoney)
        var tvReceiver:TextView = itemView.findViewById(R.id.tvReceiver)
        var tvReceiveAddress:TextView = itemView.findViewById(R.id.tvReceiveAddress)
        var tvMobileNum:TextView = itemView.findViewById(R.id.tvMobileNum)
        var tvContactPhone:TextView = itemView.findViewById(R.id.tvContactPhone)
        var tvDeliverWay:TextView = itemView.findViewById(R.id.tvDeliverWay)
        var tvInsurance:TextView = itemView.findViewById(R.id.tvInsurance)
        var tvShipDate:TextView = itemView.findViewById(R.id.tvShipDate)

        init {
            rlProductDetailLayout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    // adapterPosition is read at click time, so the package tapped is the one
                    // currently at this row, even after the holder is rebound.
                    ActivityShowBoxItemStarter.start(fragment.context, list[adapterPosition].infoList)
                }
            })
        }
    }
}
