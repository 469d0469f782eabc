/*
 * Shows a form for adding a recipient address, or for editing and deleting a stored one, and sends
 * each action to the server through ApiUtil. newInstance puts the mode flag and an optional
 * address item into arguments, and onCreate reads them back. onViewCreated fills the form from the
 * item, sets the button label and the host's title, and wires the buttons. Country and state come
 * back from ActivityChooseCountry into two fields that create and update read. Each server action
 * shows the shared progress dialog and disables commit while it runs, and on result 1 asks the
 * host to go back.
 */
package com.pelredor.cn.fragments

import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TextInputLayout
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.pelredor.cn.R
import com.pelredor.cn.activities.ActivityChooseCountry
import com.pelredor.cn.baidu.BaiduUtil
import com.pelredor.cn.entities.EntityAddressBook
import com.pelredor.cn.entities.EntityCountry
import com.pelredor.cn.entities.EntityState
import com.pelredor.cn.utils.ApiUtil
import com.pelredor.cn.utils.ViewUtil

import org.json.JSONException
import org.json.JSONObject

class FragmentMemAddressEdit : Fragment() {
    /**
     * True sends commit to the update path and picks the edit title and the save label; false
     * picks create. It is set only from the arguments in onCreate.
     */
    private var mIsEditMode: Boolean = false
    /**
     * Address passed in through arguments. When present it fills the form and shows the delete
     * link, and it supplies the fallback values and the ID for update and delete.
     */
    private var mAddressItem: EntityAddressBook.ListItem? = null

    /**
     * The host activity, set in onAttach and cleared in onDetach. It sets the title and leaves the
     * screen after a successful call.
     */
    private var mListener: OnFragmentInteractionListener? = null
    /**
     * One progress dialog shared by all three server actions; each action sets its own message
     * before showing it.
     */
    private lateinit var mDialog: ProgressDialog
    /**
     * Set from the picker result. It stays null until the user picks and is replaced on each new
     * pick.
     */
    private var mSelectedCountryItem: EntityCountry.CountryItem? = null
    /**
     * State from the same picker result. It may stay null even after a country is picked, and then
     * empty province values are sent.
     */
    private var mSelectedStateItem: EntityState.Item? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Mode, item and progress dialog are set up only when arguments exist, as they do for any
        // instance built by newInstance.
        if (arguments != null) {
            mIsEditMode = arguments!!.getBoolean(ARG_IS_EDIT_MODE)
            // The cast is nullable because newInstance accepts a null address item.
            mAddressItem = arguments!!.getSerializable(ARG_ADDRESS_ITEM) as EntityAddressBook.ListItem?
            mDialog= ProgressDialog(context)
            // The analytics page name depends on the mode, so edits and additions are tracked as
            // separate pages; onDestroy ends the same name.
            if(mIsEditMode){
                BaiduUtil.recordPageStart(context,"收件地址：編輯")
            }else{
                BaiduUtil.recordPageStart(context,"收件地址：新增")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Uses the same mode flag as onCreate so the page end matches its start.
        if(mIsEditMode){
            BaiduUtil.recordPageEnd(context,"收件地址：編輯")
        }else{
            BaiduUtil.recordPageEnd(context,"收件地址：新增")
        }
    }

    /**
     * Only inflates the layout; all lookups and wiring wait for onViewCreated.
     */
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater!!.inflate(R.layout.fragment_mem_address_edit, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The commit label and the host's title both follow the mode; mListener is set in
        // onAttach, which runs before this.
        if(mIsEditMode) {
            view!!.findViewById<Button>(R.id.btnAddressCommit).text = getString(R.string.common_save)
            mListener!!.setTitle(getString(R.string.mem_address_edit))
        }else{
            view!!.findViewById<Button>(R.id.btnAddressCommit).text = getString(R.string.common_add)
            mListener!!.setTitle(getString(R.string.mem_address_insert))
        }
        view.findViewById<Button>(R.id.btnAddressCommit).visibility = View.VISIBLE

        // The form is filled only when an item was passed; otherwise the fields stay empty and the
        // delete link keeps its layout visibility.
        if(mAddressItem!= null){
            setView()
        }

        // Each call hands ViewUtil an input, its TextInputLayout and the same error text that
        // checkInputData sets for that field.
        ViewUtil.setTextWatchers(view.findViewById(R.id.etReceiverName),view.findViewById(R.id.tilReceiverName),getString(R.string.mem_address_name_error))
        ViewUtil.setTextWatchers(view.findViewById(R.id.etZipCode),view.findViewById(R.id.tilZipCode),getString(R.string.mem_address_zip_code_error))
        ViewUtil.setTextWatchers(view.findViewById(R.id.etAddress),view.findViewById(R.id.tilAddress),getString(R.string.mem_address_address_error))
        ViewUtil.setTextWatchers(view.findViewById(R.id.etMobile),view.findViewById(R.id.tilMobile),getString(R.string.mem_address_mobile_error))
        ViewUtil.setTextWatchers(view.findViewById(R.id.etPhone),view.findViewById(R.id.tilPhone),getString(R.string.mem_address_phone_error))

        // Opens the picker for a result, which onActivityResult matches by
        // REQUEST_CODE_GET_COUNTRY.
        view.findViewById<Button>(R.id.btnChooseCountry).setOnClickListener( object :View.OnClickListener{
            override fun onClick(view: View?){
                val intent = Intent()
                intent.setClass(context, ActivityChooseCountry::class.java)
                startActivityForResult(intent, REQUEST_CODE_GET_COUNTRY)
            }
        } )

        // Validation runs first and marks every failing field; only a fully valid form reaches the
        // server call for the current mode.
        view.findViewById<Button>(R.id.btnAddressCommit).setOnClickListener( object :View.OnClickListener{
            override fun onClick(view: View?) {
                if(checkInputData()) {
                    if (mIsEditMode) {
                        updateAddressBook()
                    } else {
                        createAddressBook()
                    }
                }
            }

        } )

        // Delete asks for confirmation first. Only the positive button logs the analytics event
        // and sends the delete; the negative button just closes the dialog.
        view.findViewById<TextView>(R.id.tvAddressDelete).setOnClickListener( object :View.OnClickListener {
            override fun onClick(view: View?){
                val dialog = AlertDialog.Builder(context).create()
                dialog.setMessage(getString(R.string.mem_address_delete_confirm))
                dialog.setButton(AlertDialog.BUTTON_POSITIVE, context!!.getString(R.string.common_str_ok),
                        DialogInterface.OnClickListener { dialog, whichButton ->
                            BaiduUtil.recordEvent(context,"刪除：收件地址","刪除：收件地址")
                            deleteAddressBook()
                        })
                dialog.setButton(AlertDialog.BUTTON_NEGATIVE, context!!.getString(R.string.cancel),
                        DialogInterface.OnClickListener { dialog, whichButton -> })
                dialog.show()
            }

        } )
    }

    /**
     * Title changes and back navigation go through the listener, so a host that does not implement
     * it fails at once with a RuntimeException.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            mListener = context
        } else {
            throw RuntimeException(context!!.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    /**
     * Dismisses a progress dialog that is still showing so it does not outlive the host. From here
     * mListener is null, so the callbacks check isAdded before using it.
     */
    override fun onDetach() {
        super.onDetach()
        mListener = null
        if(mDialog.isShowing)
            mDialog.dismiss()
    }

    /**
     * Any result with this request code and non-null data is applied, whatever its result code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode== REQUEST_CODE_GET_COUNTRY && data!=null){
            // The button text is the country name followed by the state name, with no separator.
            // Country A with state B shows AB, and with no state just A. With no country in the
            // result, the stored item's country name is used.
            mSelectedCountryItem = data.extras?.get("country") as EntityCountry.CountryItem?

            var str = mSelectedCountryItem?.cnName?:mAddressItem!!.address_countryname
            mSelectedStateItem = data.extras?.getSerializable("state") as EntityState.Item?
            str += mSelectedStateItem?.cnName?:""
            // A pick hides the country error that checkInputData shows in add mode.
            view!!.findViewById<TextView>(R.id.tvCountryError).visibility= View.GONE
            view!!.findViewById<Button>(R.id.btnChooseCountry).text = str
        }
    }

    /**
     * Copies the stored item into the form, joining the country and province names the same way
     * onActivityResult does. It needs the view, so it is called only from onViewCreated.
     */
    private fun setView(){
        view!!.findViewById<EditText>(R.id.etReceiverName).setText( mAddressItem!!.address_membername)
        val countryStr = mAddressItem!!.address_countryname + mAddressItem!!.address_provincename
        view!!.findViewById<Button>(R.id.btnChooseCountry).setText(countryStr)
        view!!.findViewById<EditText>(R.id.etZipCode).setText(mAddressItem!!.address_zipcode)
        view!!.findViewById<EditText>(R.id.etAddress).setText(mAddressItem!!.address_address)
        view!!.findViewById<EditText>(R.id.etMobile).setText(mAddressItem!!.address_mphone)
        view!!.findViewById<EditText>(R.id.etPhone).setText(mAddressItem!!.address_phone)
        // Delete is offered only when there is a stored address to delete.
        view!!.findViewById<TextView>(R.id.tvAddressDelete).visibility = View.VISIBLE
    }

    /**
     * Every check runs even after an earlier one fails, so all empty fields are marked in one
     * pass. For example, an empty name and an empty phone both get errors, and false is returned.
     * Only emptiness is checked, not content.
     */
    private fun checkInputData():Boolean{
        var result = true
        if(view!!.findViewById<EditText>(R.id.etReceiverName).text.length==0){
            view!!.findViewById<TextInputLayout>(R.id.tilReceiverName).setError(getString(R.string.mem_address_name_error))
            result = false
        }
        // Only adding requires a country pick. When editing, the update falls back to the stored
        // country and province IDs and names; a newly picked country keeps no stored province.
        if(mSelectedCountryItem == null && !mIsEditMode){
            view!!.findViewById<TextView>(R.id.tvCountryError).visibility= View.VISIBLE
            result = false
        }
        if(view!!.findViewById<EditText>(R.id.etZipCode).text.length==0){
            view!!.findViewById<TextInputLayout>(R.id.tilZipCode).setError(getString(R.string.mem_address_zip_code_error))
            result = false
        }
        if(view!!.findViewById<EditText>(R.id.etAddress).text.length==0){
            view!!.findViewById<TextInputLayout>(R.id.tilAddress).setError(getString(R.string.mem_address_address_error))
            result = false
        }
        if(view!!.findViewById<EditText>(R.id.etMobile).text.length==0){
            view!!.findViewById<TextInputLayout>(R.id.tilMobile).setError(getString(R.string.mem_address_mobile_error))
            result = false
        }
        if(view!!.findViewById<EditText>(R.id.etPhone).text.length==0){
            view!!.findViewById<TextInputLayout>(R.id.tilPhone).setError(getString(R.string.mem_address_phone_error))
            result = false
        }
        return result
    }

    /**
     * Builds an anonymous ServerCallback and calls its execute() at once. The override reads the
     * form and passes the callback itself to ApiUtil, so the reply comes back through onSuccess or
     * onFail.
     */
    private fun createAddressBook(){
        object : ApiUtil.Companion.ServerCallback(){
            /**
             * Shows the shared dialog with the add message and disables commit, so further taps do
             * nothing while the call runs.
             */
            override fun onStart() {
                mDialog.setMessage(getString(R.string.common_loading_add))
                mDialog.show()
                view!!.findViewById<Button>(R.id.btnAddressCommit).isEnabled = false
            }

            override fun execute(){
                val memberName = view!!.findViewById<EditText>(R.id.etReceiverName).text.toString()
                // Add mode already requires a country, so the fallbacks to empty text matter
                // mainly for the state, which the picker may not return.
                val countryID = mSelectedCountryItem?.id?:""
                val provinceID = mSelectedStateItem?.id?:""
                val address = view!!.findViewById<EditText>(R.id.etAddress).text.toString()
                val zipCode = view!!.findViewById<EditText>(R.id.etZipCode).text.toString()
                val mPhone = view!!.findViewById<EditText>(R.id.etMobile).text.toString()
                val phone = view!!.findViewById<EditText>(R.id.etPhone).text.toString()
                val countryName = mSelectedCountryItem?.cnName?:""
                val provinceName = mSelectedStateItem?.cnName?:""

                ApiUtil.CreateAddressBook(memberName,countryID,provinceID,address,zipCode,mPhone,phone,countryName,provinceName,this)
            }

            /**
             * isAdded skips a reply that arrives after the fragment has left its activity, when
             * getString, activity and the listener are not usable.
             */
            override fun onSuccess(result: JSONObject){
                if(isAdded) {
                    try {
                        // A result field of 1 means success; any other value shows the server's
                        // message. A reply missing these fields falls into the catch below.
                        if (result.getInt("result") == 1) {
                            Toast.makeText(activity, R.string.common_add_done, Toast.LENGTH_SHORT).show()
                            // After a successful add the host is asked to go back, which closes
                            // this form.
                            mListener!!.onBackPressed()
                        } else {
                            ViewUtil.showMsgDialog(context, R.string.common_add_fail, result.getString("message"))
                        }
                    } catch (e: JSONException) {
                        Toast.makeText(activity, R.string.common_system_err, Toast.LENGTH_SHORT).show()
                    }
                }
            }

            /**
             * The error text is not shown; the user sees only a generic system error.
             */
            override fun onFail(errMsg: String){
                if(isAdded) {
                    Toast.makeText(activity, R.string.common_system_err, Toast.LENGTH_SHORT).show()
                }
            }

            /**
             * Re-enables commit after success or failure, as long as the fragment is still
             * attached.
             */
            override fun onFinish(){
                if(isAdded) {
                    mDialog.dismiss()
                    view!!.findViewById<Button>(R.id.btnAddressCommit).isEnabled = true
                }
            }
        }.execute()
    }

    /**
     * Follows the same flow as createAddressBook, but sends the stored address ID and lets
     * unchanged values fall back to the stored item.
     */
    private fun updateAddressBook(){
        object : ApiUtil.Companion.ServerCallback(){
            override fun onStart() {
                mDialog.setMessage(getString(R.string.common_loading_save))
                mDialog.show()
                view!!.findViewById<Button>(R.id.btnAddressCommit).isEnabled = false
            }

            override fun execute(){
                val memberName = view!!.findViewById<EditText>(R.id.etReceiverName).text.toString()
                // Each value falls back to the stored address on its own, but the province only
                // while the country is unchanged. A field sent unchanged keeps the server's value.
                val countryID = mSelectedCountryItem?.id?: mAddressItem!!.address_country
                // Example: stored country X with province P. Picking country Y with no state sends
                // Y and an empty province, picking nothing sends X and P, and picking Y with state
                // S sends Y and S.
                val provinceID = mSelectedStateItem?.id?: if (mSelectedCountryItem != null) "" else mAddressItem!!.address_province
                val address = view!!.findViewById<EditText>(R.id.etAddress).text.toString()
                val zipCode = view!!.findViewById<EditText>(R.id.etZipCode).text.toString()
                val mPhone = view!!.findViewById<EditText>(R.id.etMobile).text.toString()
                val phone = view!!.findViewById<EditText>(R.id.etPhone).text.toString()
                val countryName = mSelectedCountryItem?.cnName?:mAddressItem!!.address_countryname
                val provinceName = mSelectedStateItem?.cnName?:if (mSelectedCountryItem != null) "" else mAddressItem!!.address_provincename

                // The stored address ID tells the server which entry to update.
                ApiUtil.UpdateAddressBook(memberName,countryID,provinceID,address,zipCode,mPhone,phone,countryName,provinceName,mAddressItem!!.address_id,this)
            }

            override fun onSuccess(result: JSONObject){
                if(isAdded) {
                    // Same success rule as for create: 1 shows a toast and returns to the previous
                    // screen, and any other value shows the server's message.
                    if (result.getInt("result") == 1) {
                        Toast.makeText(activity, R.string.common_save_done, Toast.LENGTH_SHORT).show()
                        mListener!!.onBackPressed()
                    } else {
                        ViewUtil.showMsgDialog(context, R.string.common_save_fail, result.getString("message"))
                    }
                }
            }

            override fun onFail(errMsg: String){
                if(isAdded) {
                    Toast.makeText(activity, R.string.common_system_err, Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFinish(){
                if(isAdded) {
                    mDialog.dismiss()
                    view!!.findViewById<Button>(R.id.btnAddressCommit).isEnabled = true
                }
            }
        }.execute()
    }

    /**
     * Deletes the stored entry by its ID. It is reached from the confirmation dialog, whose link
     * is shown only when a stored item filled the form. Commit is disabled during the call, as
     * with the other actions.
     */
    internal fun deleteAddressBook(){
        object : ApiUtil.Companion.ServerCallback(){
            override fun onStart() {
                mDialog.setMessage(getString(R.string.common_loading_delete))
                mDialog.show()
                view!!.findViewById<Button>(R.id.btnAddressCommit).isEnabled = false
            }

            override fun execute(){

                ApiUtil.DeleteAddressBook(mAddressItem!!.address_id,this)
            }

            override fun onSuccess(result: JSONObject){
                if(isAdded) {
                    if (result.getInt("result") == 1) {
                        Toast.makeText(activity, R.string.common_delete_done, Toast.LENGTH_SHORT).show()
                        mListener!!.onBackPressed()
                    } else {
                        ViewUtil.showMsgDialog(context, R.string.common_delete_fail, result.getString("message"))
                    }
                }
            }

            override fun onFail(errMsg: String){
                if(isAdded) {
                    Toast.makeText(activity, R.string.common_system_err, Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFinish(){
                if(isAdded) {
                    mDialog.dismiss()
                    view!!.findViewById<Button>(R.id.btnAddressCommit).isEnabled = true
                }
            }
        }.execute()
    }

    /**
     * Implemented by the host activity. setTitle receives the title for the current mode, and
     * onBackPressed is called after each successful server action.
     */
    interface OnFragmentInteractionListener {
        fun onBackPressed()
        fun setTitle(title: String)
    }

    companion object {

        /**
         * Argument keys that newInstance writes and onCreate reads.
         */
        private const val ARG_IS_EDIT_MODE = "ARG_IS_EDIT_MODE"
        private const val ARG_ADDRESS_ITEM = "ARG_ADDRESS_ITEM"

        /**
         * Links the picker launch in onViewCreated to its result in onActivityResult.
         */
        const val REQUEST_CODE_GET_COUNTRY = 652

        /**
         * Builds the fragment with its mode and optional item stored in arguments rather than
         * passed to a constructor. The item goes into the Bundle through putSerializable.
         */
        fun newInstance(isEditMode: Boolean,addressItem: EntityAddressBook.ListItem?) =
                FragmentMemAddressEdit().apply {
                    arguments = Bundle().apply {
                        putBoolean(ARG_IS_EDIT_MODE, isEditMode)
                        putSerializable(ARG_ADDRESS_ITEM,addressItem)
                    }
                }
    }
}
