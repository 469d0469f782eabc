/*
 * Shows a no-network notice whose only action is a refresh row; tapping it posts a
 * RefreshNoNetworkEvent through BusProvider. The two factories differ in what they carry: one
 * stores only the callback name and mirrors it into the fragment arguments, while the other stores
 * name, event and bundle only in fields. The content view is set on the Dialog itself, and
 * onCreateView returns null.
 */
package tw.com.dalbevik.buy4u.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.busevent.BaseEvent;
import tw.com.dalbevik.buy4u.busevent.BusProvider;
import tw.com.dalbevik.buy4u.busevent.CallbackBundle;
import tw.com.dalbevik.buy4u.busevent.RefreshNoNetworkEvent;
import tw.com.dalbevik.buy4u.utility.OnOneClickListener;

/**
 * Tapping refresh posts a RefreshNoNetworkEvent on the main thread. The event carries the callback
 * name, event and bundle that were passed to newInstance. Only the name of newInstance(String)
 * outlives a re-creation; events can't be kept in a Bundle.
 */
public class DialogNoNetwork extends DialogFragment
{
    /**
     * While this is empty, a refresh tap posts nothing.
     */
    private String        mCallbackFuncName = "";
    private BaseEvent     mCallbackEvent    = null;
    private CallbackBundle mCallbackBundle  = null;

    public static DialogNoNetwork newInstance(String callbackFuncName)
    {
        DialogNoNetwork dialogFrag = new DialogNoNetwork();
        dialogFrag.mCallbackFuncName = callbackFuncName;
        Bundle args = new Bundle();
        args.putString("callbackFuncName", callbackFuncName);
        dialogFrag.setArguments(args);
        return dialogFrag;
    }

    public static DialogNoNetwork newInstance(String callbackFuncName, BaseEvent callbackEvent, CallbackBundle callbackBundle)
    {
        DialogNoNetwork dialogFrag = new DialogNoNetwork();
        dialogFrag.mCallbackFuncName = callbackFuncName;
        dialogFrag.mCallbackEvent    = callbackEvent;
        dialogFrag.mCallbackBundle   = callbackBundle;
        return dialogFrag;
    }

    /**
     * A dialog the framework re-creates gets back the callback name that newInstance(String) kept
     * in the arguments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Dialogs built with the three-argument factory have no arguments and keep their
            // fields as set. getString yields null for a missing key, and TextUtils.isEmpty treats
            // that like an empty name.
            mCallbackFuncName = getArguments().getString("callbackFuncName");
        }
    }

    OnOneClickListener onOneClick = new OnOneClickListener() {
        @Override
        public void onOneClick(View view) {
            switch (view.getId()) {
                case R.id.rl_refresh:
                    // Example: newInstance("reload", e, b) posts name "reload" with event e and
                    // b.getBundle(), while newInstance("reload") posts the same name with a null
                    // event and a null bundle.
                    if (!TextUtils.isEmpty(mCallbackFuncName)) {
                        BusProvider.postOnMain(new RefreshNoNetworkEvent.EventBuilder()
                                .setCallbackFuncName(mCallbackFuncName)
                                .setCallbackEvent(mCallbackEvent)
                                .setCallbackBundle((mCallbackBundle != null) ? mCallbackBundle.getBundle() : null)
                                .build()
                        );
                    }
                    break;
            }
        }

   };

   public View onCreateView(LayoutInflater inflater,
                            ViewGroup container,
                            Bundle savedInstanceState) {
       // The no-title request must come before setContentView, because Android rejects window
       // features once content is set. The refresh row is looked up on the Dialog because the
       // layout is attached there.
       this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
       getDialog().setContentView(R.layout.dialog_no_network);
       getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
       getDialog().findViewById(R.id.rl_refresh).setOnClickListener(onOneClick);
       // Returning null gives the fragment no view of its own, so the Dialog keeps the content set
       // above.
       return null;
   }

}
