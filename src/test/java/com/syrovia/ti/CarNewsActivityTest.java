/*
 * Checks CarNewsActivity, opened from the first home sales row or by id. The chosen entry in the
 * entry grid drives the down payment, the monthly payment and where the 折 or 减 marker appears. The
 * payment button carries the goods and entry into MineZhiFuActivity, while an unknown id leaves
 * the page empty and starts nothing.
 */
package com.syrovia.ti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.syrovia.ti.activity.CarNewsActivity;
import com.syrovia.ti.activity.MineZhiFuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CarNewsActivityTest extends AppTestBase {

    private static CarNewsActivity open(int id) {
        return Robolectric.buildActivity(CarNewsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CarNewsActivity.class).putExtra("id", id)).setup().get();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * "" when the marker label is hidden, so assertions compare only visible marker text.
     */
    private static String marker(GridView grid, int i) {
        TextView t = grid.getChildAt(i).findViewById(R.id.tv_dazhe);
        return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "";
    }

    @Test
    public void homeRowOpensTheCarAndPaysTheChosenEntry() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView sales = main.findViewById(R.id.rv_sales);
        // Waits until the home sales list has loaded.
        waitFor(() -> sales.getChildCount() > 0);
        sales.getChildAt(0).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(CarNewsActivity.class.getName(), started.getComponent().getClassName());

        CarNewsActivity car = Robolectric.buildActivity(CarNewsActivity.class, started).setup().get();
        GridView grid = car.findViewById(R.id.gv_type);
        // The grid holds one child per entry; this car has 3.
        waitFor(() -> grid.getChildCount() == 3);
        assertEquals("奥迪A4L 2019款 40 TFSI 时尚型", text(car, R.id.tv_car_name));
        assertEquals("指导价32.18万", text(car, R.id.tv_zhidao));
        assertEquals("首付4.20万", text(car, R.id.tv_shoufu));
        assertEquals("月供4600元", text(car, R.id.tv_yuegong));
        // The entry selected by default shows its 折 marker.
        assertEquals("折", marker(grid, 0));

        // Choosing entry 2 moves the marker there and changes the figures from 4.20万 and 4600元 to
        // 5.00万 and 4200元.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        waitFor(() -> marker(grid, 2).equals("折"));
        assertEquals("", marker(grid, 0));
        assertEquals("首付5.00万", text(car, R.id.tv_shoufu));
        assertEquals("月供4200元", text(car, R.id.tv_yuegong));

        car.findViewById(R.id.btn_pay).performClick();
        Intent pay = shadowOf(car).getNextStartedActivity();
        assertEquals(MineZhiFuActivity.class.getName(), pay.getComponent().getClassName());
        // Extras: goods id 1, geid 1013, and a picture URL made from the server base with
        // /pic/car/1.png in place of /api/.
        assertEquals(1, pay.getIntExtra("id", 0));
        assertEquals(1013, pay.getIntExtra("geid", 0));
        assertEquals(server.baseUrl().replace("/api/", "/pic/car/1.png"), pay.getStringExtra("pic"));
    }

    @Test
    public void markersFollowTheEntryAndUnknownGoodsCannotBePaid() {
        CarNewsActivity reduced = open(2);
        GridView grid = reduced.findViewById(R.id.gv_type);
        waitFor(() -> grid.getChildCount() == 2);
        // Goods 2 marks its first entry with 减, and its second entry has no marker.
        assertEquals("减", marker(grid, 0));
        assertEquals("", marker(grid, 1));
        assertEquals("首付4.80万", text(reduced, R.id.tv_shoufu));

        CarNewsActivity plain = open(3);
        GridView plainGrid = plain.findViewById(R.id.gv_type);
        waitFor(() -> plainGrid.getChildCount() == 3);
        // Goods 3 has no markers at all; choosing entry 1 changes the monthly payment to 6300元 and
        // still shows none.
        assertEquals("", marker(plainGrid, 0));
        plainGrid.performItemClick(plainGrid.getChildAt(1), 1, 1);
        waitFor(() -> text(plain, R.id.tv_yuegong).equals("月供6300元"));
        assertEquals("", marker(plainGrid, 1));

        CarNewsActivity unknown = open(999);
        // The loading dialog closing shows the request for id 999 has finished.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        unknown.findViewById(R.id.btn_pay).performClick();
        // With no goods loaded, the pay button starts nothing and the name field stays empty.
        assertNull(shadowOf(unknown).getNextStartedActivity());
        assertEquals("", text(unknown, R.id.tv_car_name));
    }
}
