package com.pririmex.parking;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.pririmex.parking.activity.AddLicenseplateActivity;
import com.pririmex.parking.activity.VehicleManagerActivity;
import com.pririmex.parking.activity.VehicleSettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class VehiclesTest extends AppTest {
    private VehicleManagerActivity vehicles;

    private ListView open(Member m, int cars) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VehicleManagerActivity.class);
        intent.putExtra("vehicleUserId", "" + m.userID);
        intent.putExtra("vehicleToken", m.token);
        vehicles = Robolectric.buildActivity(VehicleManagerActivity.class, intent).setup().get();
        ListView list = vehicles.findViewById(R.id.listview_vehiclemanager);
        waitFor(() -> list.getCount() == cars);
        return list;
    }

    private static String plate(ListView list, int row) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.txt_vehicle_manager_item_name)).getText().toString();
    }

    @Test
    public void listsPlatesAddsAndOpensSetting() throws Exception {
        Member m = member(PLATE, HISTORY_PLATE);
        ListView list = open(m, 2);
        assertEquals(PLATE, plate(list, 0));
        assertEquals(HISTORY_PLATE, plate(list, 1));

        vehicles.findViewById(R.id.btn_vehiclemanager_addvehicle).performClick();
        Intent add = shadowOf(vehicles).getNextStartedActivity();
        assertEquals(AddLicenseplateActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("" + m.userID, add.getStringExtra("addUserID"));
        assertEquals(m.token, add.getStringExtra("addToken"));

        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent setting = shadowOf(vehicles).getNextStartedActivity();
        assertEquals(VehicleSettingActivity.class.getName(), setting.getComponent().getClassName());
        VehicleSettingActivity screen = Robolectric.buildActivity(VehicleSettingActivity.class, setting).setup().get();
        assertEquals(HISTORY_PLATE, ((TextView) screen.findViewById(R.id.tv_vehicle_setting_plate)).getText().toString());
    }

    @Test
    public void threeCarsRefuseAnother() throws Exception {
        Member m = member(PLATE, HISTORY_PLATE);
        ListView list = open(m, 2);
        post("/WebApi/Member/MemberCarBinding?token=" + m.token, "userID", "" + m.userID, "plateID", "粤B12345");
        holdingReplies(() -> {
            vehicles.sendBroadcast(new Intent("VehicleManabroadcast"));
            shadowOf(Looper.getMainLooper()).idle();
        });
        waitForCallbacks();
        assertEquals(0, list.getAdapter().getCount());
        waitFor(() -> list.getCount() == 3);
        assertEquals("粤B12345", plate(list, 2));
        vehicles.findViewById(R.id.btn_vehiclemanager_addvehicle).performClick();
        assertEquals("您最多可以添加三辆车", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(vehicles).getNextStartedActivity());
    }
}
