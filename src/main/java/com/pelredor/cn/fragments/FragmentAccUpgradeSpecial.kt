package com.pelredor.cn.fragments

import com.pelredor.cn.entities.EntityGetMember
import com.pelredor.cn.utils.ApiUtil

/**
 * The special-seller bidding levels (the server's "special" deposit options, as the Java
 * ActivityUserSecurityDeposit_Special shows them); otherwise as FragmentAccUpgradeNormal.
 */
class FragmentAccUpgradeSpecial : FragmentAccUpgradeNormal() {

    override val depositType = "special"

    override val currentLevel: String
        get() = EntityGetMember.MemberData.member_specialseller

    override fun saveLevel(levelId: Int, callback: ApiUtil.ServerCallback) =
            ApiUtil.upgradeSpecialUser(levelId, callback)

    interface OnFragmentInteractionListener : FragmentAccUpgradeNormal.OnFragmentInteractionListener

    companion object {
        fun newInstance() = FragmentAccUpgradeSpecial()
    }
}
