/*
 * A member-profile edit screen. It pre-fills its inputs from the shared EntityGetMember.MemberData
 * values and loads a province/city/district tree through CountryLevelTreeByCodeCallback, which
 * hands the result back through setView. The region is picked in ActivityChooseProvince and comes
 * back in onActivityResult. Commit validates every field first and only then posts the form with
 * ApiUtil.UpdateMemberDetail. The selected region ids are the shared state that links prefill,
 * tree lookup, picker result and upload, and the host activity must implement
 * OnFragmentInteractionListener.
 */
package com.pelredor.cn.fragments

import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.Toast

import com.pelredor.cn.R
import com.pelredor.cn.activities.ActivityChooseProvince
import com.pelredor.cn.baidu.BaiduUtil
import com.pelredor.cn.entities.EntityCountryLevelTreeByCode
import com.pelredor.cn.entities.EntityGetMember
import com.pelredor.cn.utils.ApiUtil
import com.pelredor.cn.utils.ViewUtil

import kotlinx.android.synthetic.main.fragment_acc_data.view.*

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import org.json.JSONObject

class FragmentAccData : BaseFragment(), View.OnClickListener {

	/**
	 * Set in onAttach and cleared in onDetach, so it is non-null only while the fragment is
	 * attached.
	 */
	private var mListener: OnFragmentInteractionListener? = null

	/**
	 * Filled from outside this class before setView runs, since setView reads it without a check.
	 */
	internal lateinit var mEntityCountryLevelTreeByCode: EntityCountryLevelTreeByCode
	/**
	 * Cleared in setView once the tree has been applied.
	 */
	internal var mIsCallAPI = false

	private val mProvinceList = ArrayList<EntityCountryLevelTreeByCode.Item>()
	private val mCityList = ArrayList<EntityCountryLevelTreeByCode.Item>()
	private val mDistrictList = ArrayList<EntityCountryLevelTreeByCode.Item>()

	/**
	 * Names are only for display on btnChooseCountry, while the ids are what updateMemberDetail
	 * sends.
	 */
	private var mSelectedProvinceName = ""
	private var mSelectedProvinceId = ""
	private var mSelectedCityName = ""
	private var mSelectedCityId = ""
	private var mSelectedDistrictName = ""
	private var mSelectedDistrictId = ""

	/**
	 * Created once in onCreate and shown or dismissed around the save request.
	 */
	private lateinit var mDialog: ProgressDialog

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		BaiduUtil.recordPageStart(context, "\u6703\u54e1\u8cc7\u6599")
		mDialog = ProgressDialog(context)
		mDialog.setMessage(getString(R.string.common_loading_save))
	}

	override fun onDestroy() {
		super.onDestroy()
		BaiduUtil.recordPageEnd(context, "\u6703\u54e1\u8cc7\u6599")
	}

	/**
	 * Inflates without attaching, because the fragment manager adds the returned view to the
	 * container.
	 */
	override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater!!.inflate(R.layout.fragment_acc_data, container, false)
	}

	override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Relies on onAttach having already thrown for any host that does not implement the
		// listener.
		mListener!!.setTitle(getString(R.string.mem_account_data))
		ViewUtil.setTextWatchers(this.view.etName, this.view.tilName, getString(R.string.alipay_name_hint))
		ViewUtil.setTextWatchers(this.view.etBirthday, this.view.tilBirthday, getString(R.string.mem_data_error_birthday))
		ViewUtil.setTextWatchers(this.view.etIdNum, this.view.tilIdNum, getString(R.string.mem_data_error_id_num))
		ViewUtil.setTextWatchers(this.view.etZipCode, this.view.tilZipCode, getString(R.string.mem_address_zip_code_error))
		ViewUtil.setTextWatchers(this.view.etAddress, this.view.tilAddress, getString(R.string.mem_address_address_error))
		ViewUtil.setTextWatchers(this.view.etQQ, this.view.tilQQ, getString(R.string.mem_data_qq_hint))
		// Fills the fields before the click listeners are wired and before the tree request is
		// made.
		setValues()
		this.view.etBirthday.setOnClickListener(this)
		this.view.rlGenderMale.setOnClickListener(this)
		this.view.rlGenderFemale.setOnClickListener(this)
		this.view.btnChooseCountry.setOnClickListener(this)
		this.view.btnCommit.setOnClickListener(this)
		getCountryLevelTreeByCode()
	}

	private fun setValues() {
		view.etName.setText(EntityGetMember.MemberData.member_name)
		view.etBirthday.setText(EntityGetMember.MemberData.member_birthday)
		when (EntityGetMember.MemberData.member_sexual) {
			"1" -> {
				view.rlGenderMale.isSelected = true
				view.rlGenderFemale.isSelected = false
			}
			"2" -> {
				view.rlGenderMale.isSelected = false
				view.rlGenderFemale.isSelected = true
			}
		}
		view.etQQ.setText(EntityGetMember.MemberData.member_qq)
		when (EntityGetMember.MemberData.member_messengertype) {
			"qq" -> view.spnQQ.setSelection(0)
			"wangwang" -> view.spnQQ.setSelection(1)
		}
		view.etIdNum.setText(EntityGetMember.MemberData.member_profilegid)
		view.etZipCode.setText(EntityGetMember.MemberData.member_profilezipcode)
		view.etAddress.setText(EntityGetMember.MemberData.member_profileaddress)
		// The stored member_*name values go into the id fields, and setView later matches them
		// against item ids to recover the display names.
		mSelectedProvinceId = EntityGetMember.MemberData.member_provincename
		mSelectedCityId = EntityGetMember.MemberData.member_cityname
		mSelectedDistrictId = EntityGetMember.MemberData.member_areaname
	}

	override fun onClick(view: View?) {
		when (view!!.id) {
			R.id.etBirthday -> showDatePicker()
			R.id.rlGenderMale -> {
				this.view.tvGenderError.visibility = View.GONE
				this.view.rlGenderMale.isSelected = true
				this.view.rlGenderFemale.isSelected = false
			}
			R.id.rlGenderFemale -> {
				this.view.tvGenderError.visibility = View.GONE
				this.view.rlGenderMale.isSelected = false
				this.view.rlGenderFemale.isSelected = true
			}
			R.id.btnChooseCountry -> {
				val intent = Intent()
				intent.setClass(context, ActivityChooseProvince::class.java)
				startActivityForResult(intent, REQUEST_CODE_GET_PROVINCE)
			}
			R.id.btnCommit -> if (checkInputData())
				updateMemberDetail()
		}
	}

	/**
	 * Fails fast with a RuntimeException when the host cannot take title and back-navigation
	 * calls.
	 */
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

	/**
	 * Only the province picker result is handled here, and a null intent leaves the current
	 * selection untouched.
	 */
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		if (requestCode == REQUEST_CODE_GET_PROVINCE) {
			if (data != null) {
				mSelectedProvinceName = data.extras?.getString("province_name") ?: ""
				// Builds a slash-joined label, for example province P, no city and district D
				// gives "P/D".
				var location = mSelectedProvinceName
				mSelectedProvinceId = data.extras?.getString("province_id") ?: ""
				mSelectedCityName = data.extras?.getString("city_name") ?: ""
				if (mSelectedCityName.isNotEmpty()) {
					location += "/$mSelectedCityName"
				}
				mSelectedCityId = data.extras?.getString("city_id") ?: ""
				mSelectedDistrictName = data.extras?.getString("district_name") ?: ""
				if (mSelectedDistrictName.isNotEmpty()) {
					location += "/$mSelectedDistrictName"
				}
				mSelectedDistrictId = data.extras?.getString("district_id") ?: ""
				view.btnChooseCountry.text = location
			}
		}
	}

	/**
	 * Checks every field instead of stopping at the first failure, so all error messages show at
	 * once. Each failed text field puts its message on its TextInputLayout.
	 */
	private fun checkInputData(): Boolean {
		var status = true
		if (view.etName.text.isEmpty()) {
			view.tilName.error = getString(R.string.alipay_name_hint)
			status = false
		}
		if (view.etBirthday.text.isEmpty()) {
			view.tilBirthday.error = getString(R.string.mem_data_error_birthday)
			status = false
		}
		if (view.etIdNum.text.isEmpty()) {
			view.tilIdNum.error = getString(R.string.mem_data_error_id_num)
			status = false
		}
		if (view.etQQ.text.isEmpty()) {
			view.tilQQ.error = getString(R.string.mem_data_qq_hint)
			status = false
		}
		if (view.etZipCode.text.isEmpty()) {
			view.tilZipCode.error = getString(R.string.mem_address_zip_code_error)
			status = false
		}
		if (view.etAddress.text.isEmpty()) {
			view.tilAddress.error = getString(R.string.mem_address_address_error)
			status = false
		}
		// The region check only needs a province id, so city and district may stay empty.
		if (mSelectedProvinceId.isEmpty()) {
			view.tvProvinceError.visibility = View.VISIBLE
			status = false
		} else {
			view.tvProvinceError.visibility = View.GONE
		}
		// A missing gender returns false at once, but the checks above have already set their
		// errors.
		if (!view.rlGenderMale.isSelected && !view.rlGenderFemale.isSelected) {
			view.tvGenderError.visibility = View.VISIBLE
			return false
		}
		view.tvGenderError.visibility = View.GONE
		return status
	}

	/**
	 * The picker opens on today's date, whatever the field already holds.
	 */
	private fun showDatePicker() {
		val calendar = Calendar.getInstance()
		val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
		// DatePicker and Calendar both count months from zero, so they match. For example, year
		// 2000, month 0, day 5 is formatted as "2000-01-05".
		val datePickerDialog = DatePickerDialog(context, { _: DatePicker, year: Int, month: Int, day: Int ->
			calendar.set(year, month, day)
			view.etBirthday.setText(format.format(calendar.time))
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE))
		// Caps the picker at the current moment, so no future birthday can be chosen.
		datePickerDialog.datePicker.maxDate = Date().time
		datePickerDialog.show()
	}

	/**
	 * The dialog cannot be cancelled, so the user has to press OK, which leaves the screen through
	 * the listener's onBackPressed.
	 */
	private fun showDialog(message: String) {
		val dialog = AlertDialog.Builder(context).create()
		with(dialog) {
			setCancelable(false)
			setMessage(message)
			setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.ok))
			{ _, _ ->
				mListener!!.onBackPressed()
			}
			show()
		}
	}

	/**
	 * Flattens the tree into three lists. Each top-level item is a province. A child with level
	 * "4" counts as a district and any other child as a city, and every grandchild counts as a
	 * district. So a province whose direct child has level "4" ends up with no city.
	 */
	internal fun setView() {
		mIsCallAPI = false
		for (i in 0 until mEntityCountryLevelTreeByCode.countryList.size) {
			mProvinceList.add(mEntityCountryLevelTreeByCode.countryList[i])
			for (j in 0 until mEntityCountryLevelTreeByCode.countryList[i].childList.size) {
				if (mEntityCountryLevelTreeByCode.countryList[i].childList[j].level == "4") {
					mDistrictList.add(mEntityCountryLevelTreeByCode.countryList[i].childList[j])
				}else {
					mCityList.add(mEntityCountryLevelTreeByCode.countryList[i].childList[j])
				}
				for (k in 0 until mEntityCountryLevelTreeByCode.countryList[i].childList[j].childList.size)
					mDistrictList.add(mEntityCountryLevelTreeByCode.countryList[i].childList[j].childList[k])
			}
		}

		// the last matching entry wins
		for (i in 0 until mProvinceList.size) {
			if (mProvinceList[i].id == mSelectedProvinceId) {
				mSelectedProvinceName = mProvinceList[i].name!!
			}
		}
		for (i in 0 until mCityList.size) {
			if (mCityList[i].id == mSelectedCityId) {
				mSelectedCityName = mCityList[i].name!!
			}
		}
		for (i in 0 until mDistrictList.size) {
			if (mDistrictList[i].id == mSelectedDistrictId) {
				mSelectedDistrictName = mDistrictList[i].name!!
			}
		}

		// The label skips empty parts, and when nothing matched it falls back to the generic
		// choose text.
		var location = mSelectedProvinceName
		if(mSelectedCityName.isNotEmpty()) location += "/$mSelectedCityName"
		if(mSelectedDistrictName.isNotEmpty()) location += "/$mSelectedDistrictName"

		if(location.isEmpty())
			view.btnChooseCountry.text = getString(R.string.common_choose)
		else
			view.btnChooseCountry.text = location

		// Swaps the loading layout for the data area only after the button label is ready.
		hideError()
		view.rlDataArea.visibility = View.VISIBLE
		view.rlLoadingRoot.visibility = View.GONE
	}

	private fun getCountryLevelTreeByCode() = CountryLevelTreeByCodeCallback(this).execute()

	/**
	 * Every callback checks isAdded, so no dialog or toast is touched after the fragment has left
	 * its activity.
	 */
	private fun updateMemberDetail() {
		object : ApiUtil.Companion.ServerCallback() {
			override fun onStart() {
				if(isAdded) {
					mDialog.show()
				}
			}

			override fun execute() {
				val memberName = view.etName.text.toString()
				// Either value is safe to take as-is, because checkInputData has already required
				// one of the two genders.
				val memberSex = if (view.rlGenderMale.isSelected) "1" else "2"
				val memberBirthday = view.etBirthday.text.toString()
				// Uses the same position mapping as setValues: 0 is "qq" and any other position is
				// "wangwang".
				val memberMessengerType = if (view.spnQQ.selectedItemPosition == 0) "qq" else "wangwang"
				val memberQQ = view.etQQ.text.toString()
				val profileGID = view.etIdNum.text.toString()
				// Region values are sent as the selected ids, even though the parameters are named
				// as names.
				val provinceName = mSelectedProvinceId
				val cityName = mSelectedCityId
				val areaName = mSelectedDistrictId
				val profileAddress = view.etAddress.text.toString()
				val profileZipCode = view.etZipCode.text.toString()
				ApiUtil.UpdateMemberDetail(memberName, memberSex, memberBirthday, memberMessengerType, memberQQ,
						profileGID, provinceName, cityName, areaName, profileAddress, profileZipCode, this)
			}

			override fun onSuccess(result: JSONObject) {
				if(isAdded) {
					// A result of 1 means the save worked. The member data is then fetched again
					// so the shared MemberData matches the server. Any other result shows the
					// server's message.
					if (result.getInt("result") == 1) {
						getMember()
						showDialog(getString(R.string.common_save_done))
					} else {
						val message = result.getString("message")
						ViewUtil.showMsgDialog(context, R.string.common_save_fail, message)
					}
				}
			}

			override fun onFail(errMsg: String) {
				if(isAdded) {
					Toast.makeText(activity, getString(R.string.common_system_err), Toast.LENGTH_SHORT).show()
				}
			}

			override fun onFinish() {
				if(isAdded) {
					mDialog.dismiss()
				}
			}
		}.execute()
	}

	private fun getMember() = MemberCallback().execute()

	/**
	 * Retrying only reloads the region tree, because that request is the one that feeds the
	 * loading layout.
	 */
	override fun retryClick() {
		getCountryLevelTreeByCode()
	}

	interface OnFragmentInteractionListener {
		fun setTitle(title: String)
		fun onBackPressed()
	}

	companion object {

		/**
		 * Both startActivityForResult and onActivityResult use this code, so a change here must
		 * keep the two in step.
		 */
		const val REQUEST_CODE_GET_PROVINCE = 6587

		fun newInstance() = FragmentAccData()
	}
}
