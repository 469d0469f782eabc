/*
 * Robolectric tests of the account settings for a newly signed-up member. One edits the member
 * data, with the birthday dialog and the province, city and district picker. The other adds an
 * address, edits it, moves it to another country and deletes it. Robolectric neither runs an
 * activity started for a result nor delivers its result. So openForResult builds each picker from
 * the intent the shadow recorded, and returnResult passes the picker's result back to its starter.
 * List rows are tapped by their text through clickRow.
 */
package com.pelredor.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import com.pelredor.cn.activities.ActivityAccSetting;
import com.pelredor.cn.activities.ActivityChooseCountry;
import com.pelredor.cn.activities.ActivityChooseProvince;
import com.pelredor.cn.activities.ActivityChooseRegion;
import com.pelredor.cn.entities.EntityGetMember;
import com.pelredor.cn.utils.ToolsUtil;
import tw.com.dalbevik.buy4u.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class MemberDataTest {

    /** A fresh member fills in the account data, the province, city and district from the picker. */
    @Test
    public void memberDataEdited() throws Exception {
        ActivityAccSetting acc = openSettings(MemberScreens.signUp());
        AppDriver.click(acc, R.id.rlAccData);
        // The commit button shows up only once the form has loaded, and the wait's label ties that
        // to the province tree.
        AppDriver.waitFor("the form, once the province tree is in", () -> AppDriver.shown(acc, R.id.btnCommit) != null);
        type(acc, R.id.etName, "李四");
        type(acc, R.id.etQQ, "12345");
        type(acc, R.id.etIdNum, "110101199003050011");
        type(acc, R.id.etZipCode, "100000");
        type(acc, R.id.etAddress, "朝阳路1号");
        AppDriver.click(acc, R.id.rlGenderMale);
        AppDriver.click(acc, R.id.etBirthday);
        DatePickerDialog birthday = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The DatePicker month is zero-based, so 2 is March and the saved birthday reads
        // 1990-03-05.
        birthday.updateDate(1990, 2, 5);
        birthday.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        AppDriver.click(acc, R.id.btnChooseCountry);
        ActivityChooseProvince province = openForResult(acc, ActivityChooseProvince.class);
        AppDriver.waitFor("provinces", () -> AppDriver.showsText(province, "北京市"));
        // The picker is tapped three times: the province, then the city, which has the same name,
        // then the district. Because clickRow taps the last matching view, the city row is chosen
        // even if the province's text is still shown.
        clickRow(province, "北京市");
        clickRow(province, "北京市");
        clickRow(province, "朝阳区");
        returnResult(acc, province);
        // The button joins the three picks with slashes.
        assertEquals("北京市/北京市/朝阳区", ((TextView) AppDriver.shown(acc, R.id.btnChooseCountry)).getText().toString());

        AppDriver.click(acc, R.id.btnCommit);
        MemberScreens.confirm(R.string.common_save_done);
        // The wait passes only once the saved data has been fetched back into the Kotpref member
        // object.
        AppDriver.waitFor("fetched again", () -> "李四".equals(EntityGetMember.MemberData.INSTANCE.getMember_name()));
        assertEquals("1990-03-05", EntityGetMember.MemberData.INSTANCE.getMember_birthday());
        // The area is stored as the district's code and not its name: 朝阳区 is expected to come back
        // as 110105.
        assertEquals("110105", EntityGetMember.MemberData.INSTANCE.getMember_areaname());
        // The account data row being shown again means the settings have left the form.
        assertNotNull(AppDriver.shown(acc, R.id.rlAccData));
        // The member is kept in kotpref's file named after the object; the passwords only in memory.
        SharedPreferences stored = acc.getSharedPreferences("MemberData", Context.MODE_PRIVATE);
        assertEquals("李四", stored.getString("member_name", null));
        assertFalse(stored.contains("member_passwd"));
    }

    /** A fresh member's address: added with the country and state pickers, edited, deleted. */
    @Test
    public void addressAddedEditedAndDeleted() throws Exception {
        ActivityAccSetting acc = openSettings(MemberScreens.signUp());
        AppDriver.click(acc, R.id.btnAddAddress);
        type(acc, R.id.etReceiverName, "王五");
        type(acc, R.id.etZipCode, "200000");
        type(acc, R.id.etAddress, "浦东大道1号");
        type(acc, R.id.etMobile, "13500000000");
        type(acc, R.id.etPhone, "021-12345678");
        // chooseCountry leaves the country picker open, and that picker then lists China's states.
        ActivityChooseCountry country = chooseCountry(acc, "中国");
        AppDriver.waitFor("states", () -> AppDriver.showsText(country, "上海市"));
        clickRow(country, "上海市");
        returnResult(acc, country);
        // The button shows the country followed by the state, with no separator.
        assertEquals("中国上海市", ((TextView) AppDriver.shown(acc, R.id.btnChooseCountry)).getText().toString());

        AppDriver.click(acc, R.id.btnAddressCommit);
        // The address row joins the zip code, country, state and street: 200000 + 中国 + 上海市 +
        // 浦东大道1号.
        AppDriver.waitFor("added", () -> AppDriver.showsText(acc, "200000中国上海市浦东大道1号"));
        // Tapping the receiver's row opens that address in the form for editing.
        clickRow(acc, "王五");
        type(acc, R.id.etAddress, "浦东大道2号");
        AppDriver.click(acc, R.id.btnAddressCommit);
        AppDriver.waitFor("edited", () -> AppDriver.showsText(acc, "200000中国上海市浦东大道2号"));
        // A new country without states takes no province from the old one.
        clickRow(acc, "王五");
        ActivityChooseCountry japan = chooseCountry(acc, "日本");
        // When a country has no states, the picker finishes by itself, so waiting for isFinishing
        // stands in for picking a state.
        AppDriver.waitFor("no states to pick", japan::isFinishing);
        returnResult(acc, japan);
        assertEquals("日本", ((TextView) AppDriver.shown(acc, R.id.btnChooseCountry)).getText().toString());
        AppDriver.click(acc, R.id.btnAddressCommit);
        // The expected text has no 上海市, which shows the old province was dropped.
        AppDriver.waitFor("moved to Japan", () -> AppDriver.showsText(acc, "200000日本浦东大道2号"));
        clickRow(acc, "王五");
        // The delete asks for confirmation in an AlertDialog; its positive button confirms.
        AppDriver.click(acc, R.id.tvAddressDelete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The account data row being shown again is checked before the address list is cast,
        // because shown may return null until then.
        AppDriver.waitFor("deleted", () -> AppDriver.shown(acc, R.id.rlAccData) != null
                && ((RecyclerView) AppDriver.shown(acc, R.id.rvAddressList)).getAdapter().getItemCount() == 0);
    }

    /** Taps the country button and picks the country in the region list; the country picker stays open. */
    private static ActivityChooseCountry chooseCountry(Activity acc, String name) throws Exception {
        AppDriver.click(acc, R.id.btnChooseCountry);
        ActivityChooseCountry country = openForResult(acc, ActivityChooseCountry.class);
        // The country picker starts the region picker for a result by itself as it opens, so the
        // region picker is taken next from the country picker's started intents.
        ActivityChooseRegion region = openForResult(country, ActivityChooseRegion.class);
        AppDriver.waitFor("countries", () -> AppDriver.showsText(region, name));
        clickRow(region, name);
        // The region's result goes to the country picker, which stays open for the states.
        returnResult(country, region);
        return country;
    }

    /** The account settings, opened as the member centre opens them. */
    private static ActivityAccSetting openSettings(Context from) throws Exception {
        // ChangeActivity is given no extras; AppDriver.open then picks up the activity it started.
        ToolsUtil.Companion.ChangeActivity(from, ActivityAccSetting.class, null);
        return AppDriver.open(ActivityAccSetting.class);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) AppDriver.shown(activity, id)).setText(text);
    }

    /** The picker the activity (or one of its fragments) started for a result. */
    private static <T extends Activity> T openForResult(Activity from, Class<T> cls) {
        // The next intent started for a result is taken off the shadow; the assertion fails at
        // once if some other activity was started instead.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(cls.getName(), started.intent.getComponent().getClassName());
        // setup takes the new picker through create, start and resume, and idle then runs the work
        // those steps queued.
        T activity = Robolectric.buildActivity(cls, started.intent).setup().get();
        AppDriver.idle();
        return activity;
    }

    /** The finished picker's result, handed back to the activity that started it. */
    private static void returnResult(Activity to, Activity picker) {
        // The picker's own intent is passed as the request intent, so the shadow can match it to
        // the original startActivityForResult and its request code.
        shadowOf(to).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppDriver.idle();
    }

    /** Taps the (last) list row showing the text. */
    private static void clickRow(Activity activity, String text) {
        // Only shown text views whose text equals the given text match; if nothing matches,
        // views.get(-1) throws.
        List<View> views = AppDriver.views(activity, v -> v instanceof TextView && v.isShown()
                && ((TextView) v).getText().toString().equals(text));
        // The last match is taken, so when the same text appears more than once, the one that
        // comes latest in AppDriver.views order is tapped.
        View view = views.get(views.size() - 1);
        // The climb goes up to the nearest ancestor that has a click listener, because the
        // listener may be set on the row around the text and not on the text view.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppDriver.idle();
    }
}
