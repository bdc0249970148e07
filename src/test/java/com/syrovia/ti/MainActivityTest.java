/*
 * Checks how MainActivity changes its three-tab pager: from the bottom radio buttons, from the
 * stype extra of a new intent, and from two back presses that close the screen.
 */
package com.syrovia.ti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

    @Test
    public void threeTabsMoveThePager() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // The pager holds exactly the home, choose and mine pages, at 0, 1 and 2.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        ((RadioButton) activity.findViewById(R.id.tab_choose)).performClick();
        assertEquals(1, pager.getCurrentItem());
        ((RadioButton) activity.findViewById(R.id.tab_mine)).performClick();
        assertEquals(2, pager.getCurrentItem());
        ((RadioButton) activity.findViewById(R.id.tab_home)).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void newIntentPicksTheTabFromStype() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ViewPager pager = controller.get().findViewById(R.id.viewpager);
        // stype 2 and 1 select those tabs directly.
        controller.newIntent(new Intent().putExtra("stype", 2));
        assertEquals(2, pager.getCurrentItem());
        controller.newIntent(new Intent().putExtra("stype", 1));
        assertEquals(1, pager.getCurrentItem());
        // other values leave the current tab
        controller.newIntent(new Intent().putExtra("type", 2));
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void backTwiceExits() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press is consumed and shows a toast instead of finishing.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // A second press right after finishes the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }
}
