/*
 * Drives the car screens as a chain of activities. A tap's started intent is taken with started(),
 * opened with child(), and its result is handed back with back(). The server's vehicles list holds
 * every member's cars, so mine() filters it by memberId before counting. row() asks the adapter
 * for a fresh row view at a position and reaches into it by id. The first test adds a car through
 * the plate popup, the brand picker and the fuel choice, edits it from the read-only view, and
 * deletes it. The second test checks the form's validation order.
 */
package com.mimevio.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mimevio.app.ui.uimine.MyCarActivity;
import com.mimevio.app.ui.uimine.MyCarActivity_CarBrand;
import com.mimevio.app.ui.uimine.MyCarActivity_edit;
import com.mimevio.app.ui.uimine.MyCarActivity_edit_before;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.mimevio.app.MyInfoTest.back;
import static com.mimevio.app.MyInfoTest.child;
import static com.mimevio.app.MyInfoTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My cars: list, add and edit through the form and the brand picker, delete. */
public class MyCarTest extends AppTest {

    /**
     * Passing a null convertView makes getView build a new row on every call. A click on it goes
     * through whatever listener the adapter attaches for that position.
     */
    static View row(ListView list, int position, int id) {
        return list.getAdapter().getView(position, null, list).findViewById(id);
    }

    /** The member's rows of one of the backend stand-in's shared lists. */
    static List<JSONObject> mine(List<JSONObject> all, String memberId) {
        List<JSONObject> l = new java.util.ArrayList<>();
        for (JSONObject o : all) if (memberId.equals(o.getString("memberId"))) l.add(o);
        return l;
    }

    static Intent started(Activity a) {
        // Polls until the activity has a started intent and then takes it, because a tap may start
        // the next screen only after asynchronous work.
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void carIsAddedEditedAndDeleted() {
        login("13810000020");
        String memberId = server.members.get("13810000020").getString("id");
        MyCarActivity list = open(MyCarActivity.class);
        // An empty car list shows the data_no view.
        waitUntil(() -> list.findViewById(R.id.data_no).getVisibility() == View.VISIBLE);

        tap(list.findViewById(R.id.title_rightLayout));
        Intent addIntent = started(list);
        // Add mode is marked by the source "caredito"; the edit opened from the read-only view
        // uses "carinfo".
        assertEquals("caredito", addIntent.getStringExtra("source"));
        MyCarActivity_edit add = child(MyCarActivity_edit.class, addIntent);
        tap(add.findViewById(R.id.car_num_btn));
        PopupWindow plates = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Picking a plate prefix closes the popup, and the button's text becomes the prefix of the
        // stored plate.
        tap(plates.getContentView().findViewById(R.id.shan));
        assertFalse(plates.isShowing());
        String prefix = text(add, R.id.car_num_btn);
        // The number is typed in lower case; the saved plate has the prefix followed by "A12345"
        // in upper case.
        type(add, R.id.car_num_et, "a12345");
        tap(add.findViewById(R.id.car_brand));
        Intent brandIntent = started(add);
        MyCarActivity_CarBrand brands = child(MyCarActivity_CarBrand.class, brandIntent);
        // In the brand picker, the second province row and then the second city row are clicked,
        // and confirm returns "东风" to the form.
        row(brands.findViewById(R.id.listProvince), 1, R.id.item_provinceLayout).performClick();
        row(brands.findViewById(R.id.listCity), 1, R.id.item_cityLayout).performClick();
        tap(brands.findViewById(R.id.title_rightLayout));
        back(add, brandIntent, brands);
        assertEquals("东风", text(add, R.id.car_brand_tv));
        tap(add.findViewById(R.id.gas_num));
        assertEquals(View.VISIBLE, add.findViewById(R.id.youLayout).getVisibility());
        // The diesel option fills the fuel field. The saved car then has fuelType 3 and the weight
        // entered.
        tap(add.findViewById(R.id.chaiyou_tv));
        assertEquals("柴油", text(add, R.id.youqihao_tv));
        type(add, R.id.car_num_weight, "12.5");
        type(add, R.id.car_oilWear, "30");
        type(add, R.id.car_gas_L, "400");
        tap(add.findViewById(R.id.car_oksave));
        // Saving is asynchronous, so the test waits for the form to finish before reading the
        // server.
        waitUntil(add::isFinishing);
        List<JSONObject> cars = mine(server.vehicles, memberId);
        assertEquals(1, cars.size());
        JSONObject car = cars.get(0);
        assertEquals(prefix + "A12345", car.getString("vehicleNumber"));
        assertEquals("东风", car.getString("brandName"));
        assertEquals(2, car.getIntValue("vehicleType"));
        assertEquals(3, car.getIntValue("fuelType"));
        assertEquals(12.5, car.getDoubleValue("vehicleWeight"), 0);
        // Handing the form's result back makes the list reload and show the one car.
        back(list, addIntent, add);
        ListView rows = list.findViewById(R.id.listView);
        waitUntil(() -> rows.getAdapter().getCount() == 1);
        assertEquals(prefix + "A12345", ((TextView) row(rows, 0, R.id.plateNum)).getText().toString());
        assertEquals(View.GONE, list.findViewById(R.id.data_no).getVisibility());

        // the read-only view, its edit, and the result passed back to the list
        tap(row(rows, 0, R.id.itemLayout));
        Intent viewIntent = started(list);
        MyCarActivity_edit_before view = child(MyCarActivity_edit_before.class, viewIntent);
        assertEquals(prefix + "A12345", text(view, R.id.car_num_et));
        // The read-only view shows the plate in a disabled field.
        assertFalse(view.findViewById(R.id.car_num_et).isEnabled());
        tap(view.findViewById(R.id.title_rightLayout));
        Intent editIntent = started(view);
        assertEquals("carinfo", editIntent.getStringExtra("source"));
        MyCarActivity_edit edit = child(MyCarActivity_edit.class, editIntent);
        assertEquals("30", text(edit, R.id.car_oilWear));
        type(edit, R.id.car_oilWear, "28.5");
        tap(edit.findViewById(R.id.car_oksave));
        waitUntil(edit::isFinishing);
        // The edit changes the same server object held in car, and no second car appears.
        assertEquals(28.5, car.getDoubleValue("oilWear"), 0);
        assertEquals(1, mine(server.vehicles, memberId).size());
        back(view, editIntent, edit);
        back(list, viewIntent, view);

        // delete after a confirm
        waitUntil(() -> rows.getAdapter().getCount() == 1);
        // A long press asks for confirmation. After confirm the server list is empty and the empty
        // view returns.
        row(rows, 0, R.id.itemLayout).performLongClick();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        waitUntil(() -> list.findViewById(R.id.data_no).getVisibility() == View.VISIBLE);
        assertEquals(0, mine(server.vehicles, memberId).size());
    }

    @Test
    public void carFormChecksEachFieldInTurn() {
        login("13810000021");
        // an empty save extra hides the cargo and fuel row, and doesn't ask for it
        MyCarActivity_edit a = open(MyCarActivity_edit.class, new Intent(RuntimeEnvironment.getApplication(), MyCarActivity_edit.class).putExtra("source", "caredito").putExtra("save", ""));
        assertEquals(View.GONE, a.findViewById(R.id.route_dedicated_ll).getVisibility());
        tap(a.findViewById(R.id.car_oksave));
        assertEquals("车牌号不能为空", lastToast());
        tap(a.findViewById(R.id.car_num_btn));
        // A chosen prefix alone still counts as an empty plate number.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gan));
        tap(a.findViewById(R.id.car_oksave));
        assertEquals("车牌号不能为空", lastToast());
        type(a, R.id.car_num_et, "12345");
        tap(a.findViewById(R.id.car_oksave));
        assertEquals("请选择车辆品牌", lastToast());
        ((TextView) a.findViewById(R.id.car_brand_tv)).setText("解放");
        tap(a.findViewById(R.id.car_oksave));
        assertEquals("请选择油气号", lastToast());
        tap(a.findViewById(R.id.gas_num));
        tap(a.findViewById(R.id.qiyou_tv));
        tap(a.findViewById(R.id.car_oksave));
        assertEquals("车重不能为空", lastToast());
        type(a, R.id.car_num_weight, "10");
        tap(a.findViewById(R.id.car_oksave));
        assertEquals("油耗不能为空", lastToast());
        type(a, R.id.car_oilWear, "25");
        tap(a.findViewById(R.id.car_oksave));
        assertEquals("油箱容积不能为空", lastToast());
        type(a, R.id.car_gas_L, "300");
        tap(a.findViewById(R.id.car_oksave));
        // Five characters are too short, and "12345A" starts with a digit. Neither attempt stores
        // a car.
        assertEquals("车牌号码不足6位，请重新输入", lastToast());
        type(a, R.id.car_num_et, "12345A");
        tap(a.findViewById(R.id.car_oksave));
        assertEquals("首字必须为字母", lastToast());
        assertTrue(mine(server.vehicles, server.members.get("13810000021").getString("id")).isEmpty());
        type(a, R.id.car_num_et, "A12345");
        tap(a.findViewById(R.id.car_oksave));
        waitUntil(() -> "请选择车型".equals(lastToast()));   // sent; the server wants the type the brand picker gives
        // leaving asks first
        tap(a.findViewById(R.id.title_back_btn));
        assertFalse(a.isFinishing());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        assertTrue(a.isFinishing());
    }
}
