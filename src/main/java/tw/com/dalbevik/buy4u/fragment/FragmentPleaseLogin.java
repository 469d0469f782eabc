/*
 * Presents a prompt with three buttons and turns each tap into an event on the shared bus: one to
 * go back, one to go to sign-up and one to go to login. The fragment joins the bus in onAttach and
 * leaves it in onDetach, so while attached it also hears login updates and answers each one with a
 * back event. The host context must implement the empty marker interface, or attaching fails.
 */
package tw.com.dalbevik.buy4u.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.otto.Subscribe;

import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.busevent.BackFragmentEvent;
import tw.com.dalbevik.buy4u.busevent.BusProvider;
import tw.com.dalbevik.buy4u.busevent.GotoLoginFragmentEvent;
import tw.com.dalbevik.buy4u.busevent.GotoSignupFragmentEvent;
import tw.com.dalbevik.buy4u.busevent.UpdateLoginEvent;
import tw.com.dalbevik.buy4u.utility.OnOneClickListener;

public class FragmentPleaseLogin extends DialogFragment {
    /**
     * Creates a new instance of this fragment with the given arguments.
     *
     * @return A new instance of fragment FragmentPleaseLogin.
     */
    public static FragmentPleaseLogin newInstance(Bundle b) {
        FragmentPleaseLogin fragment = new FragmentPleaseLogin();
        // The arguments are stored as given; nothing in this class reads them back.
        fragment.setArguments(b);
        return fragment;
    }

    public FragmentPleaseLogin() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_please_login, container, false);
        // All three buttons share one listener, which tells them apart by view id.
        rootView.findViewById(R.id.btn_goto_login).setOnClickListener(onOneClick);
        rootView.findViewById(R.id.btn_goto_signup).setOnClickListener(onOneClick);
        rootView.findViewById(R.id.btn_reply).setOnClickListener(onOneClick);
        return rootView;
    }

    public interface FragmentPleaseLoginListener {}

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast result is thrown away; the cast only proves that the context implements the
        // marker interface, and the rethrown exception names that interface so the failing host is
        // clear.
        try {
            FragmentPleaseLoginListener FragmentPleaseLoginListener = (FragmentPleaseLoginListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement " + FragmentPleaseLoginListener.class.getSimpleName());
        }
        // Registration comes after the check, so a rejected host never leaves the fragment
        // subscribed; onDetach undoes it.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDetach() {
        BusProvider.getInstance().unregister(this);
        super.onDetach();
    }


    @Subscribe
    public void recvLoginEvent(UpdateLoginEvent updateLoginEvent){
        BusProvider.postOnMain(new BackFragmentEvent.EventBuilder().build());
    }

    OnOneClickListener onOneClick = new OnOneClickListener() {
        @Override
        public void onOneClick(View v) {
            // Ids other than these three fall through, and no event is posted.
            switch (v.getId()){
                case R.id.btn_reply:
                    BusProvider.postOnMain(new BackFragmentEvent.EventBuilder().build());
                    break;
                case R.id.btn_goto_signup:
                    BusProvider.postOnMain(new GotoSignupFragmentEvent.EventBuilder().build());
                    break;
                case R.id.btn_goto_login:
                    BusProvider.postOnMain(new GotoLoginFragmentEvent.EventBuilder().build());
                    break;
            }
        }
    };
}
