/*
 * Exercises the main screen's third tab under Robolectric against the test server. Each test logs
 * a phone in through AppTestBase when it needs to, then openMineTab builds MainActivity, clicks
 * tab_mine and keeps that fragment's view in mine. The helpers click, text and row read views from
 * that view or from the follows list; click also checks which activity a tap started. The tests
 * cover the entries gated while logged out, the phone and order card, an expired token, the
 * settings screen, and the follows list with its paging and pull-to-refresh.
 */
package com.syrovia.ti;

import static com.syrovia.ti.HomeTabTest.drag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syrovia.ti.activity.CarNewsActivity;
import com.syrovia.ti.activity.LoginActivity;
import com.syrovia.ti.activity.MineGuanZhuActivity;
import com.syrovia.ti.activity.MineHeZuoActivity;
import com.syrovia.ti.activity.MineJiaMengActivity;
import com.syrovia.ti.activity.MineSettingActivity;
import com.syrovia.ti.activity.MineWenTiActivity;
import com.syrovia.ti.base.Config;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MineTabTest extends AppTestBase {
    /**
     * The tests expect SEEDED to have an order and three follows on the server. LOGGED_OUT is the
     * token Config must hold after the expiry and the settings logout.
     */
    private static final String SEEDED = "13800000000", LOGGED_OUT = "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * openMineTab sets controller, main and mine; controller is kept so a test can pause and
     * resume the activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private View mine;

    @Test
    public void loggedOutGatedEntriesOpenLogin() {
        openMineTab();
        // While logged out, each of these entries opens LoginActivity with type 0 instead of its
        // own screen.
        for (int id : new int[] {R.id.title_leftIco, R.id.tv_guanzhu, R.id.tv_hezuo, R.id.tv_jiameng, R.id.rl_touxiang}) {
            // A default of -1 makes a missing extra fail instead of passing as 0.
            Intent next = click(id, LoginActivity.class);
            assertEquals(0, next.getIntExtra("type", -1));
        }
        // tv_wenti is not gated and opens its screen directly.
        click(R.id.tv_wenti, MineWenTiActivity.class);
    }

    @Test
    public void loggedInShowsPhoneAndOrder() throws Exception {
        // The token is cached before openMineTab, so the tab loads as logged in.
        String token = logIn(SEEDED);
        openMineTab();
        // Waits until the asynchronous loads have filled both the phone and the car name.
        waitFor(() -> text(R.id.tv_tel).equals(SEEDED) && text(R.id.tv_car_name).length() > 0);
        // The expected values are read from the server, so they follow its data.
        JSONObject order = post("Order/getInfo", "token=" + token).getJSONObject("result");
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_have_date).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.ll_no_date).getVisibility());
        assertEquals(order.getString("series_name") + order.getString("car_name"), text(R.id.tv_car_name));
        assertEquals("指导价" + order.getString("money") + "万", text(R.id.tv_zhidao));
        // The intent amount is money truncated to an int: "32.18" parses to 32.18, then casts to
        // 32.
        assertEquals(String.valueOf((int) Double.parseDouble(order.getString("money"))), text(R.id.tv_yixiang));
        click(R.id.tv_hezuo, MineHeZuoActivity.class);
        click(R.id.tv_jiameng, MineJiaMengActivity.class);

        // another phone, without an order, comes back to the tab
        logIn("13900001203");
        // Pausing and resuming makes the tab load again with the second token; that phone has no
        // order, so ll_no_date shows.
        controller.pause().resume();
        waitFor(() -> text(R.id.tv_tel).equals("13900001203") && mine.findViewById(R.id.ll_no_date).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, mine.findViewById(R.id.ll_have_date).getVisibility());
    }

    @Test
    public void expiredTokenLogsOut() throws Exception {
        logIn("13900001201");
        // Moves the server's clock 8 days ahead (691,200,000 ms), after which the stored token is
        // refused.
        server.advanceClock(8L * 24 * 60 * 60 * 1000);
        openMineTab();
        waitFor(() -> "登录失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, Config.getLogin(app));
        assertEquals(LOGGED_OUT, Config.getTOKEN(app));
        // On expiry the app restarts MainActivity with type 0, not LoginActivity.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("type", -1));
    }

    @Test
    public void settingsShowPhoneClearCacheAndLogOut() throws Exception {
        String tel = "13900001202";
        logIn(tel);
        openMineTab();
        waitFor(() -> text(R.id.tv_tel).equals(tel));
        // Building MineSettingActivity from the intent the tab started gives it the same extras.
        Activity settings = Robolectric.buildActivity(MineSettingActivity.class,
                click(R.id.title_leftIco, MineSettingActivity.class)).setup().get();
        assertEquals(tel, ((TextView) settings.findViewById(R.id.tv_tel)).getText().toString());
        // A file inside a subfolder shows that clearing also empties and removes nested folders,
        // since the cache dir must end up with no entries.
        File cached = new File(app.getCacheDir(), "dir/img.png");
        assertTrue(cached.getParentFile().mkdirs() && cached.createNewFile());
        settings.findViewById(R.id.tv_clearcache).performClick();
        assertEquals(0, app.getCacheDir().list().length);
        assertEquals("缓存清理完毕", ShadowToast.getTextOfLatestToast());
        settings.findViewById(R.id.tv_exit).performClick();
        assertEquals(0, Config.getLogin(app));
        assertEquals(LOGGED_OUT, Config.getTOKEN(app));
        // Logging out opens LoginActivity with type 1, unlike the 0 of the gated entries, and
        // finishes settings.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("type", -1));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void followsShowTheChangeOpenTheCarAndPage() throws Exception {
        logIn(SEEDED);
        openMineTab();
        MineGuanZhuActivity follows = Robolectric.buildActivity(MineGuanZhuActivity.class,
                click(R.id.tv_guanzhu, MineGuanZhuActivity.class)).setup().get();
        RecyclerView list = follows.findViewById(R.id.import_listview);
        waitFor(() -> list.getChildCount() == 3);
        // Row 0 shows a fall, row 1 a rise of 10.0%, and row 2 hides the change line.
        assertTrue(row(list, 0).startsWith("比关注时下降6.66"));
        assertEquals("比关注时上涨10.0%", row(list, 1));
        assertEquals("首付2.2万", ((TextView) list.getChildAt(1).findViewById(R.id.tv_zhidao)).getText().toString());
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.tv_xiajiang).getVisibility());
        list.getChildAt(0).findViewById(R.id.view).performClick();
        Intent car = shadowOf(follows).getNextStartedActivity();
        assertEquals(CarNewsActivity.class.getName(), car.getComponent().getClassName());
        assertEquals(1, car.getIntExtra("id", -1));

        ScrollView scroll = follows.findViewById(R.id.listview_placemore);
        // The largest scrollY, content height minus viewport height; scrolling there asks for the
        // next page.
        int bottom = scroll.getChildAt(0).getHeight() - scroll.getHeight();
        // a failed next page is asked for again
        failRequests(true);
        try {
            scroll.scrollTo(0, bottom);
            waitFor(() -> ReflectionHelpers.<Integer>getField(follows, "page") == 1);
        } finally {
            failRequests(false);
        }
        // Scrolls away first so the bottom is reached anew.
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, bottom);
        // After a successful second load, pageSign becomes 1, page stays 1 and the list still
        // holds 3 rows.
        waitFor(() -> ReflectionHelpers.<Integer>getField(follows, "pageSign") == 1);
        assertEquals(1, (int) ReflectionHelpers.<Integer>getField(follows, "page"));
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.GONE, follows.findViewById(R.id.tv_nodata).getVisibility());
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, bottom);
        // The sleep gives any request time to run; waitFor(() -> true) then idles the main looper
        // once, so results apply before page is read.
        Thread.sleep(300);
        waitFor(() -> true);
        // counted up, but no request went out to step it back
        assertEquals(2, (int) ReflectionHelpers.<Integer>getField(follows, "page"));

        // a pull down starts over: the bottom asks for page 2 again, which steps back to 1
        scroll.scrollTo(0, 0);
        ViewGroup refresh = follows.findViewById(R.id.refresh_view);
        TextView head = (TextView) refresh.getChildAt(1);
        // drag, shared from HomeTabTest, pulls the refresh view down; the header's 刷新成功 marks the
        // end of the refresh.
        drag(refresh, 50, 600);
        waitFor(() -> "刷新成功".contentEquals(head.getText()));
        scroll.scrollTo(0, bottom);
        waitFor(() -> ReflectionHelpers.<Integer>getField(follows, "page") == 1);
        assertEquals(1, (int) ReflectionHelpers.<Integer>getField(follows, "pageSign"));
    }

    private void openMineTab() {
        // setup runs the activity through create, start and resume; the tab's view is fragment 2
        // of MainActivity's fragments.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        main.findViewById(R.id.tab_mine).performClick();
        mine = main.fragments.get(2).getView();
    }

    /**
     * Taps a view on the tab, asserts the class of the activity it started and returns that intent
     * for extra checks.
     */
    private Intent click(int id, Class<?> opens) {
        mine.findViewById(id).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(opens.getName(), next.getComponent().getClassName());
        return next;
    }

    private String text(int id) {
        return ((TextView) mine.findViewById(id)).getText().toString();
    }

    private static String row(RecyclerView list, int i) {
        return ((TextView) list.getChildAt(i).findViewById(R.id.tv_xiajiang)).getText().toString();
    }
}
