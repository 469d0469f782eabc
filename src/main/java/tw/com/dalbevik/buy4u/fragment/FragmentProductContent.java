/*
 * Loads one ship order's items for the signed-in member on a background thread, then lists them
 * with a total weight and an item count. onCreateView starts the request; the worker thread parses
 * the reply into shared fields and sends a result code to a Handler, whose callback then builds
 * the views. Tapping an item hands it to the host activity, which must implement the listener
 * interface. A text toggle shows or hides the item scroll area.
 */
package tw.com.dalbevik.buy4u.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.api.EntityProductContentList;
import tw.com.dalbevik.buy4u.api.UtilityAPI;
import tw.com.dalbevik.buy4u.utility.MySharedPreferences;
import tw.com.dalbevik.buy4u.utility.OnOneClickListener;
import tw.com.dalbevik.buy4u.utility.Utility;
import tw.com.dalbevik.buy4u.utility.ViewUtility;
import tw.com.dalbevik.buy4u.view.EntityShipOrderView;
import tw.com.dalbevik.buy4u.view.MyCustomTextView;

/**
 * Shows the items of a ship order.
 * Use the {@link FragmentProductContent#newInstance(String)} factory method to
 * create an instance of this fragment.
 */
public class FragmentProductContent extends BaseFragment {
    private ScrollView svSubLayout;
    public OnFragmentInteractionListener mListener;
    private RelativeLayout iv_empty_view;
    private TextView tvSection1PaymentTotal;
    private ArrayList<EntityProductContentList.ListItem> mList;
    /**
     * Written by the worker thread and read by the handler, which uses it for the server's message
     * when the result is 0.
     */
    private JSONObject JsonResponse;
    /**
     * Set only when the result is 1, which is also the only code that leads the handler to read
     * it.
     */
    private EntityProductContentList mEntityProductContentList;
    private LinearLayout llSubLayout;
    private TextView tvBoticeShipWeight;
    private MyCustomTextView tvShowMore;
    private String mAucshiporderOocid;

    public static FragmentProductContent newInstance(String aucshiporderOocid) {
        FragmentProductContent fragment = new FragmentProductContent();
        Bundle args = new Bundle();
        args.putString("aucshiporderOocid", aucshiporderOocid);
        fragment.setArguments(args);
        // The field is set for immediate use, and the argument copy lets onCreate restore the id
        // when the framework recreates the fragment through the empty constructor.
        fragment.mAucshiporderOocid = aucshiporderOocid;
        return fragment;
    }

    public FragmentProductContent() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mAucshiporderOocid = getArguments().getString("aucshiporderOocid");
        }
        mList = new ArrayList<EntityProductContentList.ListItem>();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The check here stops attaching early, because item clicks call mListener directly.
        if (context instanceof  OnFragmentInteractionListener ){
            mListener = (OnFragmentInteractionListener) context;
        }else{
            throw new RuntimeException(context.toString()+" must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_product_content, container, false);
        iv_empty_view = (RelativeLayout) rootView.findViewById(R.id.iv_empty_view);
        iv_empty_view.setVisibility(View.GONE);

        RelativeLayout rl_footer_progress = (RelativeLayout) rootView.findViewById(R.id.rl_footer_progress);
        rl_footer_progress.setVisibility(View.GONE);
        tvShowMore = (MyCustomTextView) rootView.findViewById(R.id.tvShowMore);

        tvShowMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtility.HideOrShowView(svSubLayout,tvShowMore);
            }
        });
        tvBoticeShipWeight = (TextView) rootView.findViewById(R.id.tvBoticeShipWeight);
        tvSection1PaymentTotal = (TextView) rootView.findViewById(R.id.tvSection1PaymentTotal);
        llSubLayout = (LinearLayout) rootView.findViewById(R.id.llSubLayout);
        svSubLayout = (ScrollView) rootView.findViewById(R.id.svSubLayout);
        // The request starts on every view creation, so the order is fetched again each time the
        // view is rebuilt.
        doGetMyShipOrder();
        return rootView;
    }

    /**
     * Rebuilds the list from mList: a 2-pixel darker rule at the top, then each item's view
     * followed by a 1-pixel lighter divider, so n items give 2n+1 children.
     */
    public void setProductContentDetail() {
        llSubLayout.removeAllViews();
        LinearLayout.LayoutParams params;
        View firstline = new View(getContext());
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
        firstline.setBackgroundColor(Color.parseColor("#7C7C7C"));

        llSubLayout.addView(firstline, params);

        for (final EntityProductContentList.ListItem item : mList) {
            final EntityShipOrderView view = new EntityShipOrderView(getContext(), item);
            // Each listener captures its own item, so a tap reports the item that view was built
            // for.
            view.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    mListener.showShipOrder(item);
                }
            });
            llSubLayout.addView(view);

            View line = new View(getContext());
            LinearLayout.LayoutParams lineparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            line.setBackgroundColor(Color.parseColor("#9A9A9A"));

            llSubLayout.addView(line, lineparams);
        }
    }


    private void doGetMyShipOrder() {
        new Thread() {
            public void run() {
                super.run();
                // The message comes from the same Handler it is sent back to, so the reply is
                // handled on the thread that created the fragment.
                android.os.Message  Msg = FragmentProductContentHandler.obtainMessage();
                try {
                    // Blank strings fill the other query slots; only the member id, the order id
                    // and the current UTC time are passed.
                    String jsondata= UtilityAPI.GetMyShipOrder(MySharedPreferences.getMemberId(),"","",mAucshiporderOocid,"", Utility.getCurrentUTC());
                    if(!jsondata.isEmpty()){
                        JsonResponse=new JSONObject(jsondata);
                        if(JsonResponse.getInt("result")==1){
                            mEntityProductContentList=new EntityProductContentList(JsonResponse);
                        }
                        // The server's result code is passed on unchanged; 9 is the local code for
                        // an empty reply or any exception, including a missing result key.
                        Msg.what=JsonResponse.getInt("result");
                    }else {
                        Msg.what=9;
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                    Msg.what=9;
                }
                FragmentProductContentHandler.sendMessage(Msg);
            }
        }.start();
    }
    private Handler FragmentProductContentHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(android.os.Message msg) {
            // The reply can arrive after the fragment has left its activity; it would then need
            // resources and views it no longer has, so the reply is dropped.
            if(!isAdded()){
                return false;
            }
            // Codes other than 1, 9 and 0 are ignored.
            switch (msg.what) {
                case 1:
                    setView();
                    break;
                case 9:
                    showTMsg(getString(R.string.try_later));
                    break;
                case 0:
                    try {
                        // Shows only the first entry of the server's message array; if parsing
                        // fails, the error is printed and nothing is shown.
                        showTMsg(JsonResponse.getJSONArray("message").get(0).toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
            return false;
        }
    });

    public interface OnFragmentInteractionListener {
        void showShipOrder(EntityProductContentList.ListItem item);
    }

    /**
     * Copies the parsed items into mList, then either shows the empty view or fills in the weight,
     * the list and the item count.
     */
    private void setView() {
        mList.clear();
        mList.addAll(mEntityProductContentList.listItems);
        if (mList.size() <= 0) {
            iv_empty_view.setVisibility(View.VISIBLE);
        }else{
            iv_empty_view.setVisibility(View.GONE);
            int size=mList.size();
            float totalweight=0;
            String s="0";
            // Weights are summed through a decimal string: each step adds the item's weight to s
            // and stores the float result back in s. With weights 1.5 and 2.25, s goes from 0 to
            // 1.5 to 3.75, and 3.75 is shown.
            for(int i=0;i<size;i++)
            {
                BigDecimal bd1=new BigDecimal(mList.get(i).aucshiporder_weight);
                BigDecimal bd2=new BigDecimal(s);
                totalweight=bd1.add(bd2).floatValue();
                s = String.valueOf(totalweight);
                System.out.println(bd1.floatValue()+":"+bd2.floatValue()+":"+totalweight+":"+s);
            }
            tvBoticeShipWeight.setText(String.format(getContext().getResources().getString(R.string.deliver_noticed_kg), String.valueOf(totalweight)));
            setProductContentDetail();
            tvSection1PaymentTotal.setText(String.format(getContext().getResources().getString(R.string.second_payment_item_count), ""+mList.size()));
        }
    }
}
