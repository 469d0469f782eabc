/*
 * Fetches the packages of one ship order on a background thread, passing both a packing id and an
 * order id, and shows them in a RecyclerView. onCreateView wires the adapter to mPackage and
 * starts the request. The worker parses the reply into shared fields and posts a result code to a
 * Handler, whose callback refreshes that same list in place. The adapter receives this fragment,
 * and the host activity must implement the listener interface.
 */
package tw.com.dalbevik.buy4u.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.adapter.ProductContentAdapter2;
import tw.com.dalbevik.buy4u.api.EntityProductContentList2;
import tw.com.dalbevik.buy4u.api.UtilityAPI;
import tw.com.dalbevik.buy4u.utility.MySharedPreferences;
import tw.com.dalbevik.buy4u.utility.Utility;

/**
 * Shows the packages of a ship order.
 * Use the {@link FragmentProductContent2#newInstance(String, String)} factory method to
 * create an instance of this fragment.
 */
public class FragmentProductContent2 extends BaseFragment {
    private RecyclerView rvProductlist;
    public OnFragmentInteractionListener mListener;
    private RelativeLayout iv_empty_view;
    /**
     * The adapter holds this same list object, so the list is cleared and refilled in place rather
     * than replaced.
     */
    private ArrayList<EntityProductContentList2.PackageItem> mPackage;
    private JSONObject JsonResponse;
    private EntityProductContentList2 mEntityProductContentList;
    private ProductContentAdapter2 mProductContentAdapter;
    private String mAucshiporder_packingid;
    private String mAucshiporderOocid;

    /**
     * Both ids are kept in the arguments and in fields. The packing id becomes the second query argument and the order
     * id the fourth.
     */
    public static FragmentProductContent2 newInstance(String aucshiporderPackingid,String aucshiporderOocid) {
        FragmentProductContent2 fragment = new FragmentProductContent2();
        fragment.mAucshiporder_packingid=aucshiporderPackingid;
        fragment.mAucshiporderOocid = aucshiporderOocid;
        Bundle args = new Bundle();
        args.putString("aucshiporder_packingid", aucshiporderPackingid);
        args.putString("aucshiporder_oocid", aucshiporderOocid);
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentProductContent2() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Reading the ids back from the arguments keeps both of them after the framework
            // recreates the fragment through the empty constructor.
            mAucshiporder_packingid = getArguments().getString("aucshiporder_packingid");
            mAucshiporderOocid = getArguments().getString("aucshiporder_oocid");
        }
        mPackage =new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_product_content2, container, false);
        iv_empty_view = (RelativeLayout) rootView.findViewById(R.id.iv_empty_view);
        iv_empty_view.setVisibility(View.GONE);

        RelativeLayout rl_footer_progress = (RelativeLayout) rootView.findViewById(R.id.rl_footer_progress);
        rl_footer_progress.setVisibility(View.GONE);
        rvProductlist = (RecyclerView) rootView.findViewById(R.id.rvProductlist);
        // The adapter gets the live mPackage list, which stays empty until the reply arrives.
        mProductContentAdapter = new ProductContentAdapter2(getContext(), mPackage,this);
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rvProductlist.setLayoutManager(linearLayoutManager);
        rvProductlist.setAdapter(mProductContentAdapter);
        // The request starts after the adapter is attached, so setView can notify it; each new
        // view triggers a fresh fetch.
        doGetMyShipOrder();
        return rootView;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener, or attaching throws; onDetach clears the
        // reference.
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


    private void doGetMyShipOrder() {
        new Thread() {
            public void run() {
                super.run();
                // Obtained from the handler it is sent to, so the callback runs on the thread that
                // created the fragment, not on this worker.
                android.os.Message  Msg = FragmentProductContent2Handler.obtainMessage();
                try {
                    // Unlike the item list screen, this call puts the packing id in the second
                    // slot; the other blank slots are the same.
                    String jsondata=UtilityAPI.GetMyShipOrder(MySharedPreferences.getMemberId(),mAucshiporder_packingid,"",mAucshiporderOocid,"", Utility.getCurrentUTC());
                    if(!jsondata.isEmpty()){
                        JsonResponse=new JSONObject(jsondata);
                        if(JsonResponse.getInt("result")==1){
                            mEntityProductContentList=new EntityProductContentList2(JsonResponse);
                        }
                        // Result codes are passed on unchanged; 9 is the local code for an empty
                        // reply or any exception, including a missing result key.
                        Msg.what=JsonResponse.getInt("result");
                    }else {
                        Msg.what=9;
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                    Msg.what=9;
                }
                FragmentProductContent2Handler.sendMessage(Msg);
            }
        }.start();
    }
    private Handler FragmentProductContent2Handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(android.os.Message msg) {
            // A reply that arrives after the fragment is detached is dropped, since getString and
            // the views need an attached fragment.
            if(!isAdded()){
                return false;
            }
            switch (msg.what) {
                case 1:
                    setView();
                    break;
                case 9:
                    showTMsg(getString(R.string.try_later));
                    break;
                case 0:
                    try {
                        // Only the first server message is shown; if it cannot be read, the error
                        // is printed and nothing appears.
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
        void toShowItemList2(ArrayList<EntityProductContentList2.Info> infoArrayList);
    }

    /**
     * The list stays visible in every case. With zero packages the empty view is shown as well,
     * after the adapter has already been told the data changed.
     */
    private void setView() {
        mPackage.clear();
        mPackage.addAll(mEntityProductContentList.packageItems);
        mProductContentAdapter.notifyDataSetChanged();
        rvProductlist.setVisibility(View.VISIBLE);
        if (mPackage.size() <= 0) {
            iv_empty_view.setVisibility(View.VISIBLE);
        }else{
            iv_empty_view.setVisibility(View.GONE);
        }
    }

}
