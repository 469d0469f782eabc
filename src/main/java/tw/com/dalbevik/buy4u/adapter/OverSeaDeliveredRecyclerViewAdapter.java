/*
 * Shows consolidation orders that have arrived overseas, each row listing its packages, and lets
 * the user confirm receipt. Binding fills the header, then initPackageItem rebuilds one sub-view
 * per package with a tracking link, a shipment date line and a copyable shipment number. The
 * confirm button opens showDialog, and a positive answer runs doConfirmReceived on a new thread,
 * which calls UtilityAPI.UpdateShipOrder and posts the outcome to mUpdateShipOrderHandler. That
 * handler runs on the thread that built the adapter and either toasts the server message, toasts a
 * retry hint, or opens ConfirmReceivedPopupWindow, whose up() calls the listener given to the
 * constructor.
 */
package tw.com.dalbevik.buy4u.adapter;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.api.EntityOverSeaDeliveredList;
import tw.com.dalbevik.buy4u.api.UtilityAPI;
import tw.com.dalbevik.buy4u.fragment.FragmentOverSeaDelivered;
import tw.com.dalbevik.buy4u.utility.MySharedPreferences;
import tw.com.dalbevik.buy4u.utility.OnOneClickListener;
import tw.com.dalbevik.buy4u.utility.Utility;
import tw.com.dalbevik.buy4u.view.ConfirmReceivedPopupWindow;

public class OverSeaDeliveredRecyclerViewAdapter extends RecyclerView.Adapter<OverSeaDeliveredRecyclerViewAdapter.ViewHolder> {
    // 取得Main資訊
    private Context mContext;

    // 海外到貨訊息List
    private ArrayList<EntityOverSeaDeliveredList.ListItem> mList;

    /**
     * Two listener paths are stored: the fragment, whose mListener receives row taps, and the
     * separate Listener, which receives gotoBidingDone after a confirmed receipt.
     */
    public OverSeaDeliveredRecyclerViewAdapter(Context mContext, ArrayList<EntityOverSeaDeliveredList.ListItem> mList, FragmentOverSeaDelivered mFragmentOverSeaDelivered, FragmentOverSeaDelivered.OnFragmentInteractionListener Listener) {
        this.mContext = mContext;
        this.mList = mList;
        this.mFragmentOverSeaDelivered = mFragmentOverSeaDelivered;
        this.mListener = Listener;
    }

    private FragmentOverSeaDelivered mFragmentOverSeaDelivered;
    public FragmentOverSeaDelivered.OnFragmentInteractionListener mListener;

    @Override
    public OverSeaDeliveredRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the item_noticed_ship layout; the ViewHolder expects rlContainer and
        // llPackageContainer to exist in it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_noticed_ship, parent, false);
        return new OverSeaDeliveredRecyclerViewAdapter.ViewHolder(view);
    }
    /**
     * The confirm listener is replaced on each bind and captures the bind position to pick the
     * order number for showDialog. The box count is the size of packageItems turned into a string,
     * so 3 packages put "3" into second_payment_box_count, and the receive time keeps only the
     * text before the first space.
     */
    @Override
    public void onBindViewHolder(OverSeaDeliveredRecyclerViewAdapter.ViewHolder holder, final int position) {
        // 圖片
        holder.sdvOrder.setImageURI(mList.get(position).Image1);

        holder.btnConfirmReceived.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                showDialog(mList.get(position).aucshiporder_oocid);
            }
        });
        //集運日期
        holder.tvReceiveTime.setText(mList.get(position).aucshiporder_receivetime.split(" ")[0]);
        // 集運單號
        holder.tvOocid.setText(mList.get(position).aucshiporder_oocid);
        // 箱數
        holder.tvTotal.setText(String.format(mContext.getResources().getString(R.string.second_payment_box_count), mList.get(position).packageItems.size()+""));

        // 到貨單明細
        initPackageItem(holder, mList.get(position).packageItems);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Holds the header views and the container that initPackageItem fills. The row tap reads
     * getAdapterPosition at click time to pick the order passed to toShipInfo.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlContainer;
        LinearLayout llPackageContainer;
        // 產生時間
        TextView tvReceiveTime;
        //集運單號
        TextView tvOocid;
        //商品數量
        TextView tvTotal;
        //海外物流單號
        TextView tvShipmentno;
        //集運狀態按鈕
        Button btnConfirmReceived;
        //圖片
        SimpleDraweeView sdvOrder;

        public ViewHolder(View itemView) {
            super(itemView);
            rlContainer = itemView.findViewById(R.id.rlContainer);
            rlContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFragmentOverSeaDelivered.mListener.toShipInfo(mList.get(getAdapterPosition()));
                }
            });
            llPackageContainer = itemView.findViewById(R.id.llPackageContainer);
            tvReceiveTime = itemView.findViewById(R.id.tvReceiveTime);
            tvOocid = itemView.findViewById(R.id.tvOocid);
            tvTotal = itemView.findViewById(R.id.tvTotal);
            tvShipmentno = itemView.findViewById(R.id.tvShipmentno);
            btnConfirmReceived = itemView.findViewById(R.id.btnConfirmReceived);
            sdvOrder = itemView.findViewById(R.id.sdvOrder);
        }
    }

    // 到貨單明細
    private void initPackageItem(ViewHolder holder, ArrayList<EntityOverSeaDeliveredList.PackageItem> packages){
        // Clears sub-views left from an earlier binding of this recycled holder; without this,
        // packages from other orders would pile up under the row.
        holder.llPackageContainer.removeAllViews();
        for (EntityOverSeaDeliveredList.PackageItem item: packages) {
            // Each package gets its own view inflated with no parent, and it is added to the
            // container at the end of the loop.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_oversea_delivered_sub, null, false);

            final TextView tvOocid = view.findViewById(R.id.tvOocid);
            final TextView tvReceiveTime = view.findViewById(R.id.tvReceiveTime);
            final TextView tvShipmentno = view.findViewById(R.id.tvShipmentno);

            tvOocid.setText(item.aucshippackage_packageid);

            ImageView btnTruck = view.findViewById(R.id.btnTruck);
            // Opens the package's transportoverseaUrl through Utility.gotoWeb.
            btnTruck.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    Utility.gotoWeb(mContext, item.transportoverseaUrl);
                }
            });


            // The array needs at least two formats: index 0 for an actual shipment time and index
            // 1 for the hoped-for ship date.
            String [] txt = mContext.getResources().getStringArray(R.array.overseadelivered_overseatransport);
            // For example, when shipmenttime is "", txt[1] is used with the first space-separated
            // part of hopeshipdate; any other value uses txt[0] with the first part of
            // shipmenttime itself.
            if(item.aucshippackage_shipmenttime.equals("")){
                tvReceiveTime.setText(String.format(txt[1], item.aucshippackage_hopeshipdate.split(" ")[0]));
            }else{
                tvReceiveTime.setText(String.format(txt[0], item.aucshippackage_shipmenttime.split(" ")[0]));
            }
            //海外單號複製按鈕
            ImageView btnCopy = view.findViewById(R.id.btnCopy);
            // Copies the raw shipment number, not the formatted text shown in tvShipmentno.
            btnCopy.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    copyToClipboard(item.aucshippackage_shipmentno);
                }
            });

            tvShipmentno.setText(String.format(mContext.getResources().getString(R.string.overseadelivered_shipmentno), item.aucshippackage_shipmentno));

            holder.llPackageContainer.addView(view);
        }
    }
    //確認收貨dialog
    private void showDialog(final String oocid){
        // The title and the positive button share the confirm_received_btn string. Only the
        // positive button starts the update; the negative one just closes the dialog.
        new AlertDialog.Builder(mContext)
                .setTitle(R.string.confirm_received_btn)                // 設定標題
                .setMessage(R.string.confirm_received_msg)              // 設定內容
                .setPositiveButton(R.string.confirm_received_btn, new DialogInterface.OnClickListener() {            // 設定肯定按鈕鈕上的文字與方法
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Runs the network update off the UI thread, using the oocid captured from
                        // the row that opened the dialog.
                        doConfirmReceived(oocid);
                    }
                })
                .setNegativeButton(R.string.page_search_condition_3, new DialogInterface.OnClickListener() {            // 設定否定按鈕鈕上的文字與方法
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }
    //複製單號
    private void copyToClipboard(String str) {
        // Below API level 11 only android.text.ClipboardManager with setText exists; newer levels
        // use android.content.ClipboardManager with a plain-text ClipData.
        if (Build.VERSION.SDK_INT < 11) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(str);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text label", str);
            clipboard.setPrimaryClip(clip);
        }

        // A toast confirms the copy after either branch.
        Toast.makeText(mContext, mContext.getResources().getString(R.string.overseadelivered_copymsg), Toast.LENGTH_SHORT).show();
    }

    /**
     * Both fields are written by the worker thread before it sends its message. handleMessage
     * reads the values carried by the message itself.
     */
    private JSONObject JsonResponse;    // API回應
    private String aucshiporder_oocid;  //存放集運單號
    // 接收Handler狀態
    private Handler mUpdateShipOrderHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case 0: // 更新失敗
                    try {
                        // In the failure case, shows the first element of the "message" array in
                        // the response carried by msg.obj. If that array is missing, JSONException
                        // is thrown and only printed.
                        Toast.makeText(mContext, ((JSONObject) msg.obj).getJSONArray("message").get(0).toString() , Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1: // 更新成功，跳出確認收貨popupWindow
                    // Reads the oocid back from the message's data bundle, where the worker put it
                    // before the call.
                    CustomerPoint(msg.getData().getString("oocid"));
                    break;
                case 9: // 網路異常
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.try_later), Toast.LENGTH_SHORT).show();
                    break;
            }
            // Returning false lets the Handler also run its own handleMessage after this callback.
            return false;
        }
    });

    /**
     * 工作緒
     */
    private void doConfirmReceived(final String oocid) {

        // Each confirmation starts a new thread. The message is obtained from the handler up
        // front, so every exit path sends exactly one message.
        new Thread(){
            @Override
            public void run() {
                super.run();
                //OOCID
                aucshiporder_oocid = oocid;
                Message Msg = mUpdateShipOrderHandler.obtainMessage();
                Msg.getData().putString("oocid", oocid);

                try {
                    //丟入狀態變更
                    String result = UtilityAPI.UpdateShipOrder(MySharedPreferences.getMemberId(), oocid, Utility.getCurrentUTC());
                    // An empty result string is treated like a network failure and becomes code 9.
                    if(!result.isEmpty()){
                        // translate the json string to json object
                        JSONObject response = new JSONObject(result);
                        JsonResponse = response;
                        // The parsed response travels in msg.obj, and its "result" integer becomes
                        // msg.what, so 0 and 1 select the handler's failure and success branches.
                        Msg.obj = response;
                        if(1 == response.getInt("result")){
                        }
                        //回傳狀態
                        Msg.what = response.getInt("result");
                    }else {
                        Msg.what = 9; // 網路異常
                    }

                } catch (Exception e){
                    // Any exception, including a response without an integer "result", also ends
                    // as code 9, and the message is still sent below.
                    e.printStackTrace();
                    Msg.what = 9; // 網路異常
                }
                mUpdateShipOrderHandler.sendMessage(Msg);
            }
        }.start();
    }

    // 滿足確認進行：跳出CustomerPoint的popupWindow
    private void CustomerPoint(String oocid){
        // The popup receives the oocid, and its up() callback forwards to the constructor's
        // Listener through gotoBidingDone.
        ConfirmReceivedPopupWindow window = new ConfirmReceivedPopupWindow(mContext, oocid, new ConfirmReceivedPopupWindow.EventListener() {
            @Override
            public void up() {
                mListener.gotoBidingDone();
            }
        });
        window.show();
    }
}
