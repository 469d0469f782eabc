/*
 * Shows the general and emergency phone numbers from the app config and calls one when its row is
 * tapped. CALL_PHONE is checked at runtime by the PermissionsDispatcher library, which generates a
 * dispatcher class from the annotations here. A tap goes through callPhoneWithCheck, and that
 * dispatcher runs callPhone once the permission is held. onRequestPermissionsResult hands the
 * user's answer back to the dispatcher. The host activity must implement the listener, which
 * supplies the screen title.
 */
package com.pelredor.cn.fragments

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.pelredor.cn.R
import com.pelredor.cn.entities.EntityAppConfig

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.RuntimePermissions

/**
 * This annotation makes the processor generate FragmentServicePhonePermissionsDispatcher, which
 * the code below calls.
 */
@RuntimePermissions
class FragmentServicePhone : Fragment(), View.OnClickListener {
    private var mListener: OnFragmentInteractionListener? = null

    companion object {
        fun newInstance(): FragmentServicePhone {
            return FragmentServicePhone()
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater?, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater!!.inflate(R.layout.fragment_service_phone, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // onAttach runs before onViewCreated and sets mListener, so the non-null assertion holds
        // while the fragment is attached.
        mListener!!.setTitle(getString(R.string.mem_hot_line))

        view!!.findViewById<TextView>(R.id.tvServicePhone).text = EntityAppConfig.AppConfigInfo.general_tel
        view!!.findViewById<TextView>(R.id.tvEmergencyPhone).text = EntityAppConfig.AppConfigInfo.emergency_tel
        view!!.findViewById<RelativeLayout>(R.id.rlServicePhone).setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.rlEmergency).setOnClickListener(this)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            mListener = context
        } else {
            throw RuntimeException(context!!.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        mListener = null
    }

    interface OnFragmentInteractionListener {

        fun setTitle(title : String)
    }

    /**
     * Without this forwarding, granting the permission would never lead to callPhone running.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // NOTE: delegate the permission handling to generated function
        FragmentServicePhonePermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            // Both rows use the same permission path and differ only in which config number they
            // pass.
            R.id.rlServicePhone -> FragmentServicePhonePermissionsDispatcher.callPhoneWithCheck(this, EntityAppConfig.AppConfigInfo.general_tel)
            R.id.rlEmergency -> FragmentServicePhonePermissionsDispatcher.callPhoneWithCheck(this, EntityAppConfig.AppConfigInfo.emergency_tel)
        }
    }


    /**
     * Called through callPhoneWithCheck rather than directly. ACTION_CALL starts the call right
     * away, without a dialer confirmation step, which is why CALL_PHONE is required.
     */
    @NeedsPermission(Manifest.permission.CALL_PHONE)
    fun callPhone(phoneNum : String) {
        val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phoneNum))
        startActivity(intent)
    }
}
