/*
 * Robolectric test of the help centre for a logged-in member. It checks the two service phone
 * numbers shown and that tapping the emergency row starts a call to that number once the call
 * permission is granted. It then goes back and opens the online service list, expecting two staff
 * entries with their contact text.
 */
package com.pelredor.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.pelredor.cn.activities.ActivityHelpingCenter;
import com.pelredor.cn.utils.ToolsUtil;
import tw.com.dalbevik.buy4u.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    /** The help centre: the app config's two service phones (a tap calls), then the online service staff. */
    @Test
    public void helpCentrePhonesAndOnlineService() throws Exception {
        ToolsUtil.Companion.ChangeActivity(MemberScreens.logIn("poor@example.com"), ActivityHelpingCenter.class, null);
        ActivityHelpingCenter help = AppDriver.open(ActivityHelpingCenter.class);
        // The phone numbers are read after this tap on the service phone row.
        AppDriver.click(help, R.id.rlServicePhone);
        assertEquals("400-000-0000", ((TextView) AppDriver.shown(help, R.id.tvServicePhone)).getText().toString());
        assertEquals("138-0000-0000", ((TextView) AppDriver.shown(help, R.id.tvEmergencyPhone)).getText().toString());
        // CALL_PHONE is granted before the tap, so the tap is expected to start the call intent
        // and not stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        AppDriver.click(help, R.id.rlEmergency);
        // getNextStartedActivity returns the most recent intent the activity has started that has
        // not yet been taken, which is the call started by the tap.
        Intent call = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:138-0000-0000", call.getDataString());

        help.onBackPressed();
        // idle runs the work queued on the main looper by the back press, so the online service
        // row can be tapped afterwards.
        AppDriver.idle();
        AppDriver.click(help, R.id.rlOnlineService);
        // shown can return null until the list is on screen, so the null check comes before the
        // cast; two items means the two staff members.
        AppDriver.waitFor("the staff", () -> AppDriver.shown(help, R.id.rvServiceList) != null
                && ((RecyclerView) AppDriver.shown(help, R.id.rvServiceList)).getAdapter().getItemCount() == 2);
        assertTrue(AppDriver.showsText(help, "客服 小王"));
        // The fields are separated by full-width spaces, and the colons are full-width too; an
        // exact text match needs both.
        assertTrue(AppDriver.showsText(help, "QQ：800000001　微信：buyservice01　服務時間：09:00-18:00"));
    }
}
