/*
 * Exercises the home tab of MainActivity: the self-scrolling banner and its dots, the two car
 * lists, pull-down refresh and pull-up loading, the search box that hands off to the choose tab,
 * and the service popup. The static helpers idleFor, text and drag are also imported by other test
 * classes. idleFor moves the main looper's clock forward so timed posts run, text reads the string
 * of a TextView found under a view, and drag replays a short finger gesture as MotionEvents. The
 * search test also checks that a destroyed MainActivity's choose list stops changing once a new
 * one is searching.
 */
package com.syrovia.ti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syrovia.ti.activity.CarNewsActivity;
import com.syrovia.ti.activity.HomeImgActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest extends AppTestBase {

    /**
     * Runs every main-looper task due within ms of simulated time; no real time passes.
     */
    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Throws ClassCastException if id is not a TextView, and NullPointerException if it is not
     * under row.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A finger drag on the view from one y to another (view coordinates). */
    static void drag(View v, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        // Down at fromY, a move a tenth of the way, a move to toY, then up at toY; from 50 to 600
        // that gives 50, 105, 600, 600.
        float[] ys = {fromY, fromY + (toY - fromY) / 10, toY, toY};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            // Events are 20 ms apart and all share x = 50, so only the vertical distance matters.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], 50, ys[i], 0));
        }
    }

    /**
     * The mipmap resource the dot at index i was inflated from, which tells the selected dot from
     * the others.
     */
    private static int dot(LinearLayout dots, int i) {
        return shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void bannerHasOneDotPerSlideScrollsByItselfAndOpensTheActivityPage() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = a.findViewById(R.id.myPager);
        LinearLayout dots = a.findViewById(R.id.vb);
        // One dot per banner slide, three here.
        waitFor(() -> dots.getChildCount() == 3);
        assertEquals(R.mipmap.btn_home_menu_lpt_poin, dot(dots, 0));
        assertEquals(R.mipmap.btn_home_menu_lpt_nopoin, dot(dots, 1));
        // Each check advances 500 ms of simulated time so the banner's own timer can move the
        // pager.
        waitFor(() -> { idleFor(500); return pager.getCurrentItem() == 1; });
        assertEquals(R.mipmap.btn_home_menu_lpt_poin, dot(dots, 1));
        assertEquals(R.mipmap.btn_home_menu_lpt_nopoin, dot(dots, 0));
        // the fourth page wraps to the first slide and its dot
        waitFor(() -> { idleFor(500); return pager.getCurrentItem() == 3; });
        assertEquals(R.mipmap.btn_home_menu_lpt_poin, dot(dots, 0));
        assertEquals(R.mipmap.btn_home_menu_lpt_nopoin, dot(dots, 2));

        // Tapping the current banner page opens the activity page for it.
        pager.getChildAt(0).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(HomeImgActivity.class.getName(), started.getComponent().getClassName());
        HomeImgActivity page = Robolectric.buildActivity(HomeImgActivity.class, started).setup().get();
        assertEquals("活动详情", text(page.getWindow().getDecorView(), R.id.title_text));
    }

    @Test
    public void listsOpenTheCarPullDownRefreshesAndPullUpHasNoMore() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView reduce = a.findViewById(R.id.rv_new);
        RecyclerView rebate = a.findViewById(R.id.rv_sales);
        waitFor(() -> reduce.getAdapter().getItemCount() == 5 && rebate.getAdapter().getItemCount() == 5);
        // Position 4 is the last of the five rows each list holds.
        View last = reduce.getLayoutManager().findViewByPosition(4);
        assertEquals("长安CS75 PLUS 2020款 1.5T 自动精英型", text(last, R.id.home_new_title));
        assertEquals("6000元", text(last, R.id.tv_zhekou));
        last.performClick();
        // The reduced-price row opens the car page with its own goods id, 14.
        assertEquals(14, shadowOf(a).getNextStartedActivity().getIntExtra("id", 0));
        View sale = rebate.getLayoutManager().findViewByPosition(4);
        assertEquals("轩逸 2020款 1.6L XL CVT悦享版", text(sale, R.id.home_sales_title1));
        assertEquals("首付0.80万", text(sale, R.id.home_sales_shoufu1));
        sale.performClick();
        Intent car = shadowOf(a).getNextStartedActivity();
        assertEquals(CarNewsActivity.class.getName(), car.getComponent().getClassName());
        assertEquals(13, car.getIntExtra("id", 0));

        // The refresh layout's children are read by index: 0 the scroll view, 1 the header text, 2
        // the footer text.
        ViewGroup refresh = a.fragments.get(0).getView().findViewById(R.id.refresh_view);
        TextView head = (TextView) refresh.getChildAt(1);
        TextView foot = (TextView) refresh.getChildAt(2);
        // A drag down from near the top of the layout triggers a refresh, so the header switches
        // at once.
        drag(refresh, 50, 600);
        assertEquals("正在刷新...", head.getText().toString());
        waitFor(() -> "刷新成功".contentEquals(head.getText()));
        idleFor(2000);
        ScrollView scroll = (ScrollView) refresh.getChildAt(0);
        // The pull-up only counts once the scroll view is at its bottom.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight() - scroll.getHeight());
        // Dragging upward from 300 to 0 asks for more rows; with none left a toast says so and the
        // footer still reports success.
        drag(refresh, 300, 0);
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
        assertEquals("加载成功", foot.getText().toString());
    }

    @Test
    public void searchButtonAndKeyboardSearchFilterTheChooseTab() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        ViewPager tabs = a.findViewById(R.id.viewpager);
        RecyclerView list = a.fragments.get(1).getView().findViewById(R.id.import_listview);
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        EditText search = a.findViewById(R.id.et_home_search);
        search.setText("宝马");
        // The search does not switch tabs by itself; it starts an intent with stype 1, which is
        // fed back through newIntent.
        a.findViewById(R.id.img_search).performClick();
        Intent main = shadowOf(a).getNextStartedActivity();
        assertEquals(1, main.getIntExtra("stype", 0));
        c.newIntent(main);
        assertEquals(1, tabs.getCurrentItem());
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("宝马3系 2020款 325Li M运动套装", text(list.getLayoutManager().findViewByPosition(0), R.id.tv_title));

        // Back on the home tab so the switch to tab 1 is visible again.
        a.findViewById(R.id.tab_home).performClick();
        search.setText("途观");
        // The keyboard's search action takes the same path as the search button.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        c.newIntent(shadowOf(a).getNextStartedActivity());
        assertEquals(1, tabs.getCurrentItem());
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("途观L 2020款 330TSI 自动两驱智享版", text(list.getLayoutManager().findViewByPosition(0), R.id.tv_title));

        // once the screen is closed, its choose tab no longer hears a search
        c.pause().stop().destroy();
        // A second MainActivity whose search is the only one that should reach a live choose list.
        MainActivity b = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView live = b.fragments.get(1).getView().findViewById(R.id.import_listview);
        waitFor(() -> live.getAdapter().getItemCount() == 6);
        ((EditText) b.findViewById(R.id.et_home_search)).setText("宝马");
        b.findViewById(R.id.img_search).performClick();
        waitFor(() -> live.getAdapter().getItemCount() == 2);
        // Gives any reply aimed at the closed screen real time to arrive, and the waitFor with an
        // always-true condition runs the looper once more before the check.
        Thread.sleep(300);
        waitFor(() -> true);
        // The destroyed screen's list still holds the single row from its last search.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void servicePopupDialsTheNumberAndCloses() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.findViewById(R.id.img_kefu).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        // Opening the popup dims the activity window to half alpha; closing it restores full
        // alpha.
        assertEquals(0.5f, a.getWindow().getAttributes().alpha, 0);
        pop.getContentView().findViewById(R.id.tv_pop_kefu).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:05550100000", dial.getDataString());
        pop.getContentView().findViewById(R.id.img_close).performClick();
        assertFalse(pop.isShowing());
        assertEquals(1f, a.getWindow().getAttributes().alpha, 0);
    }
}
