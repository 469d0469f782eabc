/*
 * Shows the member's saved mail addresses in a drag-sortable list and lets the user reorder them
 * or open one in the form. Each resume fetches the whole address book on a worker thread; on
 * result 1 the response becomes the entity, and the handler rebuilds the rows on the main thread.
 * Dropping an entry at a new spot sends an update for that address with its new one-based position
 * and, when the server accepts, fetches the book again so the rows follow the server's order. The
 * host must implement the listener interface, which supplies network checks and messages.
 */
package tw.com.dalbevik.buy4u.activities.mailaddress;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;

import org.json.JSONObject;

import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.activities.mailaddress.widgets.MailAddressItem;
import tw.com.dalbevik.buy4u.activities.mailaddress.widgets.MailAddressListAdapter;
import tw.com.dalbevik.buy4u.api.EntityMailAddress;
import tw.com.dalbevik.buy4u.api.UtilityAPI;
import tw.com.dalbevik.buy4u.busevent.BusProvider;
import tw.com.dalbevik.buy4u.fragment.BaseFragment;
import tw.com.dalbevik.buy4u.fragment.FragmentInputPhone;
import tw.com.dalbevik.buy4u.utility.MySharedPreferences;
import tw.com.dalbevik.buy4u.utility.OnOneClickListener;
import tw.com.dalbevik.buy4u.utility.Utility;

public class FragmentMailAddressList extends BaseFragment {

    private ActivityMailAddressManagement mActivity;
    private FragmentMailAddressListener mListener;

    //===    Widget    ===
    private DragSortListView dslMailAddressList;

    /**
     * Shared with the adapter; it is cleared and refilled in place so the adapter keeps the same
     * reference.
     */
    private ArrayList<MailAddressItem> mMailAddressItemList;
    private MailAddressListAdapter mAdapter;

    private DragSortController mController;

    private ProgressDialog mProgressDialog;

    /**
     * Request codes handed to the network check to name which call is asking.
     */
    private final String DO_GET_ALL_ADDRESSBOOK = "901";
    private final String DO_UPDATE_ADDRESSBOOK = "601";

    //===    UTILITY    ===
    private JSONObject JsonResponse;

    //===    Entity    ===
    private EntityMailAddress mEntityMailAddress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast ties this fragment to ActivityMailAddressManagement, whose title and add-button
        // methods onCreateView calls.
        mActivity = (ActivityMailAddressManagement) getActivity();
        mProgressDialog = new ProgressDialog(getContext());
        // Not cancelable, so the dialog stays until the handler or onDetach dismisses it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage(getString(R.string.requesting));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_mailaddresslist, container, false);

        // Set here so the add button and title are reapplied each time this view is created.
        mActivity.showAddButton(true);
        mActivity.setPageTitle("收件地址管理");

        dslMailAddressList = (DragSortListView) view.findViewById(R.id.dsl_mailaddress_list);
        view.findViewById(R.id.btn_reply).setOnClickListener(replyListener);

        // A new empty list for each created view; the fetch in onResume fills it.
        mMailAddressItemList = new ArrayList<>();

        mAdapter = new MailAddressListAdapter(getContext(), mMailAddressItemList);
        dslMailAddressList.setAdapter(mAdapter);
        dslMailAddressList.setDragEnabled(true);
        dslMailAddressList.setDropListener(onDrop);
        dslMailAddressList.setOnItemClickListener(onItemClickListener);

        //===    DragSortController    ===
        mController = buildController(dslMailAddressList);
        // The controller both draws the floating row and reads touches, so a drag starts from the
        // row's drag handle set in buildController.
        dslMailAddressList.setFloatViewManager(mController);
        dslMailAddressList.setOnTouchListener(mController);

        return view;
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            intent.putExtra("TYPE", 2);
            // Each row's tag carries its address entry, which the form receives under DATA along
            // with TYPE 2.
            intent.putExtra("DATA", (EntityMailAddress.Item) mMailAddressItemList.get(position).getTag());
            loadFragment(new FragmentMailAddressForm(), R.id.mailaddress_contentlayout, intent);
        }
    };

    // Defines a DragSortController
    public DragSortController buildController(DragSortListView dslv) {
        DragSortController controller = new DragSortController(dslv);
        controller.setDragHandleId(R.id.drag_bar_icon);
        return controller;
    }

    OnOneClickListener replyListener = new OnOneClickListener() {
        @Override
        public void onOneClick(View v) {
            getActivity().finish();
        }
    };


    public interface FragmentMailAddressListener {
        void finishVerify(String msg);

        void showMessage(int resId);

        void showMessage(String msg);

        boolean hasNetwork(String who);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the interface fails here, at attach time.
            mListener = (FragmentMailAddressListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement " + FragmentInputPhone.class.getSimpleName());
        }

        // Registered on the event bus from attach until detach.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDetach() {
        // Dismissed before detaching so a pending request does not leave the dialog on screen.
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        BusProvider.getInstance().unregister(this);
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetch on every resume, so the rows are rebuilt from the server whenever the fragment
        // returns to the foreground.
        getAllAddressbook();
    }

    private void loadMailAddressList() {
        // One row per entity entry, in the order the server returned.
        mMailAddressItemList.clear();

        for (EntityMailAddress.Item item : mEntityMailAddress.mailaddressList) {
            mMailAddressItemList.add(new MailAddressItem(getContext(), item));
        }

        mAdapter.notifyDataSetChanged();
    }

    private ArrayList<MailAddressItem> getTestData() {
        ArrayList<MailAddressItem> list = new ArrayList<>();

        for (int i = 0; i < 10; i++) {
            list.add(new MailAddressItem(getContext(), null));
        }

        return list;
    }

    private DragSortListView.DropListener onDrop =
            new DragSortListView.DropListener() {
                @Override
                public void drop(int from, int to) {
                    // A drop onto the same row sends nothing. The rows are not moved locally; the
                    // new order appears when the refetch after a successful update rebuilds them.
                    // to is zero-based, so a drop at the top sends position 1.
                    if (from != to) {
                        // from indexes the entity's list, which lines up with the rows because
                        // loadMailAddressList builds them in the same order.
                        updateMailAddressBook(mEntityMailAddress.mailaddressList.get(from), to + 1);
                    }
                }
            };

    //=== API ===

    private void getAllAddressbook() {
        // Without network nothing is sent and the dialog is not shown.
        if (mListener.hasNetwork(DO_GET_ALL_ADDRESSBOOK)) {
            mProgressDialog.show();
            // The request runs off the main thread, and its outcome comes back only as a handler
            // message.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        String result = UtilityAPI.GetAllAddressbook(MySharedPreferences.getMemberId(), Utility.getCurrentUTC());
                        if (!result.isEmpty()) {
                            JsonResponse = new JSONObject(result);
                            // The entity is replaced only on result 1, but the result code is
                            // always sent to the handler. An empty response or a failure sends 9.
                            if (JsonResponse.getInt("result") == 1) {
                                mEntityMailAddress = new EntityMailAddress(JsonResponse);
                            }
                            Message Msg = FragmentMailAddressListHandler.obtainMessage();
                            Msg.what = JsonResponse.getInt("result");
                            FragmentMailAddressListHandler.sendMessage(Msg);

                        } else {
                            FragmentMailAddressListHandler.sendEmptyMessage(9);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        FragmentMailAddressListHandler.sendEmptyMessage(9);
                    }

                }
            }.start();
        }
    }

    /**
     * Created on the main thread, so its callback runs there and may touch views.
     */
    Handler FragmentMailAddressListHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Messages are handled only while the fragment is visible; otherwise the dialog is
            // left for onDetach to dismiss.
            if (isVisible()) {
                mProgressDialog.dismiss();
                // A code other than 1 or 9 only closes the dialog, with no message.
                switch (msg.what) {
                    case 1:
                        loadMailAddressList();
                        break;
                    case 9:
                        mListener.showMessage(getString(R.string.try_later));
                        break;
                }
            }
            // Returning false lets the Handler's own handleMessage run too, which does nothing by
            // default.
            return false;
        }
    });

    private void updateMailAddressBook(final EntityMailAddress.Item item, final int to) {
        if (mListener.hasNetwork(DO_UPDATE_ADDRESSBOOK)) {
            mProgressDialog.show();
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        // Every field of the entry is sent back as it stands; only the position
                        // changes, to the value derived from the drop.
                        String result = UtilityAPI.UpdateAddressBook(
                                MySharedPreferences.getMemberId(),
                                item.membername,
                                item.country,
                                item.province,
                                item.city,
                                item.area,
                                item.address,
                                item.zipcode,
                                item.mphone,
                                item.phone,
                                "0",
                                item.countryName,
                                item.provinceName,
                                String.valueOf(to),
                                Utility.getCurrentUTC(),
                                item.address_id);
                        if (!result.isEmpty()) {
                            JsonResponse = new JSONObject(result);
                            if (JsonResponse.getInt("result") == 1) {
                                // On success the book is fetched again, and that fetch's result
                                // reaches the handler; no message is sent for the update itself.
                                getAllAddressbook();
                            } else {
                                // Any other result code goes to the handler as it is, where only 9
                                // shows a message.
                                FragmentMailAddressListHandler.sendEmptyMessage(JsonResponse.getInt("result"));
                            }
                        } else {
                            FragmentMailAddressListHandler.sendEmptyMessage(9);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        FragmentMailAddressListHandler.sendEmptyMessage(9);
                    }

                }
            }.start();
        }
    }
}
