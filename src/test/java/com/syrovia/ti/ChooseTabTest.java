/*
 * Drives the choose tab of MainActivity and the brand picker, and checks what the goods list shows
 * after each filter, page load, refresh and brand choice. start() opens the tab and stores its
 * root view and RecyclerView in the fields that rows() and title(int) read, so it must run before
 * either. pick, scrollToBottom and title(RecyclerView, int) take the screen or list as a parameter
 * and are static so they can be reused. Each test step that makes the list reload waits for the
 * row count or titles it expects before asserting on anything.
 */
package com.syrovia.ti;

import static com.syrovia.ti.HomeTabTest.drag;
import static com.syrovia.ti.HomeTabTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syrovia.ti.activity.CarNewsActivity;
import com.syrovia.ti.activity.ChooseBrandActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ChooseTabTest extends AppTestBase {
    /**
     * Root view of the choose fragment; set by start().
     */
    private View tab;
    /**
     * The goods list inside tab; set by start(), null until then.
     */
    private RecyclerView list;

    /** The choose tab of a new MainActivity, page 1 of all goods shown. */
    private ActivityController<MainActivity> start() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // Selecting the tab first makes fragment 1 the current page before its view is read.
        c.get().findViewById(R.id.tab_choose).performClick();
        tab = c.get().fragments.get(1).getView();
        list = tab.findViewById(R.id.import_listview);
        // Six rows is the first page of the unfiltered list; later waits compare against this same
        // count.
        waitFor(() -> rows() == 6);
        return c;
    }

    private int rows() {
        return list.getAdapter().getItemCount();
    }

    private String title(int row) {
        return title(list, row);
    }

    /** The title a row of the list shows, "" while it is not laid out. */
    static String title(RecyclerView list, int row) {
        // findViewByPosition gives null for a row that is not laid out yet, so the wait conditions
        // can ask again without a NullPointerException.
        View v = list.getLayoutManager().findViewByPosition(row);
        return v == null ? "" : text(v, R.id.tv_title);
    }

    /** Opens a filter panel by its header and taps one cell of its grid. */
    static void pick(View screen, int header, int panel, int grid, int cell) {
        screen.findViewById(header).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(panel).getVisibility());
        GridView g = screen.findViewById(grid);
        // The grid fills its cells after layout, so the tap waits until cell index exists; cell 2
        // needs at least 3 children.
        waitFor(() -> g.getChildCount() > cell);
        // The cell index is passed as both position and id.
        g.performItemClick(g.getChildAt(cell), cell, cell);
        // A tap on a cell is expected to close the panel it came from.
        assertEquals(View.GONE, screen.findViewById(panel).getVisibility());
    }

    static void scrollToBottom(View screen) {
        ScrollView sv = screen.findViewById(R.id.listview_placemore);
        // Scrolls so the bottom of the content meets the bottom of the viewport; content 2000 px
        // tall in an 800 px viewport gives scrollY 1200.
        sv.scrollTo(0, sv.getChildAt(0).getHeight() - sv.getMeasuredHeight());
    }

    @Test
    public void panelsFilterPagingRefreshNoDataAndRowTap() {
        MainActivity a = start().get();
        assertEquals("奥迪A4L 2019款 40 TFSI 时尚型", title(0));
        TextView sort = tab.findViewById(R.id.tv_paixu);
        // The first tap opens the sort panel and turns the header to the theme colour; the second
        // closes it and, with no sort chosen, turns it back to black.
        tab.findViewById(R.id.rl_paixu).performClick();
        assertEquals(a.getResources().getColor(R.color.theme_main_color), sort.getCurrentTextColor());
        tab.findViewById(R.id.rl_paixu).performClick();
        assertEquals(View.GONE, tab.findViewById(R.id.ll_paixu).getVisibility());
        assertEquals(a.getResources().getColor(R.color.main_black), sort.getCurrentTextColor());

        pick(tab, R.id.rl_paixu, R.id.ll_paixu, R.id.gv_paixu, 4); // 月供从高到低
        // After a sort is chosen, opening and closing the panel again leaves the header in the
        // theme colour.
        tab.findViewById(R.id.rl_paixu).performClick();
        tab.findViewById(R.id.rl_paixu).performClick();
        assertEquals(a.getResources().getColor(R.color.theme_main_color), sort.getCurrentTextColor());
        waitFor(() -> title(0).startsWith("奥迪Q5L") && title(1).startsWith("宝马3系"));
        pick(tab, R.id.rl_chexing, R.id.ll_chexing, R.id.gv_chexing, 2); // SUV
        waitFor(() -> title(1).startsWith("宝马X1"));
        // Choosing the car type leaves the count at one page of 6 rows.
        assertEquals(6, rows());
        scrollToBottom(tab);
        // Reaching the bottom loads the next page, which adds one row to the 6.
        waitFor(() -> rows() == 7 && title(6).startsWith("博越"));
        tab.findViewById(R.id.listview_placemore).scrollTo(0, 0);
        // The drag starts at the top of the scroll view so it reads as a pull-down refresh, which
        // drops back to the first page of 6.
        drag(tab.findViewById(R.id.refresh_view), 50, 600);
        waitFor(() -> rows() == 6);

        pick(tab, R.id.rl_shoufu, R.id.ll_shoufu, R.id.gv_shoufu, 1); // 1万以下: no SUV
        // An empty result shows the no-data view.
        waitFor(() -> rows() == 0);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tv_nodata).getVisibility());
        // Cell 0 of the same grid lifts the down-payment filter again before the monthly-payment
        // one is applied.
        pick(tab, R.id.rl_shoufu, R.id.ll_shoufu, R.id.gv_shoufu, 0);
        pick(tab, R.id.rl_yuegong, R.id.ll_yuegong, R.id.gv_yuegong, 1); // 2000以下
        waitFor(() -> rows() == 2 && title(0).startsWith("长安CS75 PLUS"));
        assertEquals(View.GONE, tab.findViewById(R.id.tv_nodata).getVisibility());
        // the down payment lands in the view with id tv_zhidao (ChooseListAdapter crosses them)
        assertEquals("首付1.20万", text(list.getLayoutManager().findViewByPosition(1), R.id.tv_zhidao));
        // Tapping a row opens the car page with that row's goods id.
        list.getLayoutManager().findViewByPosition(1).performClick();
        Intent car = shadowOf(a).getNextStartedActivity();
        assertEquals(CarNewsActivity.class.getName(), car.getComponent().getClassName());
        assertEquals(12, car.getIntExtra("id", 0));
    }

    @Test
    public void brandListJumpsByLetterAndABrandOrAllFiltersTheChooseTab() {
        ActivityController<MainActivity> c = start();
        ViewPager tabs = c.get().findViewById(R.id.viewpager);
        tab.findViewById(R.id.rl_pinpai).performClick();
        Intent started = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(ChooseBrandActivity.class.getName(), started.getComponent().getClassName());
        // The started intent is replayed into a real ChooseBrandActivity so its list can be
        // driven.
        ChooseBrandActivity brands = Robolectric.buildActivity(ChooseBrandActivity.class, started).setup().get();
        ListView lv = brands.findViewById(R.id.listview_all_brand);
        waitFor(() -> lv.getCount() == 8);
        View bar = brands.findViewById(R.id.quickIndexBar);
        long t = SystemClock.uptimeMillis();
        // The y is the middle of the third of 26 equal bands on the index bar; at height 520 each
        // band is 20 px and y is 50, inside 40 to 60.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 2.5f / 26, 0)); // C
        // The jump puts the first brand under that letter at the top, at list position 3.
        waitFor(() -> lv.getFirstVisiblePosition() == 3);
        View row = lv.getChildAt(0);
        assertEquals("C", text(row, R.id.tv_letter));
        assertEquals("长安", text(row, R.id.tv_name));
        // The position passed matches the row's list position, 3, not its child index 0.
        lv.performItemClick(row, 3, 3);
        Intent main = shadowOf(brands).getNextStartedActivity();
        assertEquals(1, main.getIntExtra("stype", 0));
        // Switching to the home tab first makes the jump back to tab 1 observable.
        c.get().findViewById(R.id.tab_home).performClick();
        // The brand screen's intent is delivered to the existing MainActivity as Android would
        // with newIntent.
        c.newIntent(main);
        assertEquals(1, tabs.getCurrentItem());
        waitFor(() -> rows() == 1 && title(0).startsWith("长安CS75 PLUS"));

        // The all-brands choice finishes the picker and its intent clears the brand filter, back
        // to 6 rows.
        brands.findViewById(R.id.tv_all).performClick();
        assertTrue(brands.isFinishing());
        c.newIntent(shadowOf(brands).getNextStartedActivity());
        waitFor(() -> rows() == 6);
    }
}
