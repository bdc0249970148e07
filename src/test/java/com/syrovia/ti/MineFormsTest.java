/*
 * Covers the forms and pages reached from the mine tab: the FAQ screen with eleven question and
 * answer pairs, the business form and the join-shop form whose sends are stored by server, and the
 * two share callback activities. view looks ids up by name, so the FAQ test can loop over
 * tv1..tv11 and rl_wenti1..rl_wenti11. rows reads what server stored for a form and keeps only the
 * rows with the test's phone number, so rows from other tests do not count.
 */
package com.syrovia.ti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.syrovia.ti.activity.MineHeZuoActivity;
import com.syrovia.ti.activity.MineJiaMengActivity;
import com.syrovia.ti.activity.MineWenTiActivity;
import com.velvalin.teacherplatform.WBShareActivity;
import com.velvalin.teacherplatform.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MineFormsTest extends AppTestBase {
    /**
     * The screen under test; view() resolves ids against it, so it must be set first.
     */
    private Activity activity;

    @Test
    public void faqQuestionsOpenAndCloseTheirAnswers() {
        activity = start(MineWenTiActivity.class);
        for (int i = 1; i <= 11; i++) {
            // Touching a question opens its answer and closes every other one; only answer i is
            // visible after question i.
            touch(view("tv" + i));
            for (int j = 1; j <= 11; j++) {
                assertEquals(i == j ? View.VISIBLE : View.GONE, view("rl_wenti" + j).getVisibility());
            }
        }
        // Touching the open question again closes it.
        touch(view("tv11"));
        assertEquals(View.GONE, view("rl_wenti11").getVisibility());
        touch(view("tv3"));
        assertEquals(View.VISIBLE, view("rl_wenti3").getVisibility());
        // Tapping the answer itself also closes it.
        view("rl_wenti3").performClick();
        assertEquals(View.GONE, view("rl_wenti3").getVisibility());
        touch(view("tv3"));
        assertEquals(View.VISIBLE, view("rl_wenti3").getVisibility());

        // a scroll that starts on another question leaves the open answer open
        View sv = view("sv");
        // Turns tv5's window position into y coordinates inside the scroll view so the drag starts
        // on that question.
        int[] question = new int[2], scroller = new int[2];
        view("tv5").getLocationInWindow(question);
        sv.getLocationInWindow(scroller);
        HomeTabTest.drag(sv, question[1] - scroller[1] + 5, question[1] - scroller[1] - 200);
        // A drag that starts on a question scrolls the list and does not toggle any answer.
        assertEquals(View.VISIBLE, view("rl_wenti3").getVisibility());
        assertTrue(sv.getScrollY() > 0);
    }

    @Test
    public void businessFormNeedsPhoneThenContentAndIsStored() {
        activity = start(MineHeZuoActivity.class);
        String tel = "13900001301";
        View send = activity.findViewById(R.id.tv_send);
        send.performClick();
        assertEquals("请填写手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_tel)).setText(tel);
        send.performClick();
        assertEquals("请填写合作内容", ShadowToast.getTextOfLatestToast());
        // A refused send stores nothing for this phone number.
        assertTrue(rows("business", tel).isEmpty());
        ((EditText) activity.findViewById(R.id.et_content)).setText("开设门店");
        send.performClick();
        waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("开设门店", rows("business", tel).get(0).get("content"));
    }

    @Test
    public void joinShopFormNeedsPhoneAndIsStored() {
        activity = start(MineJiaMengActivity.class);
        String tel = "13900001302";
        activity.findViewById(R.id.img_goto).performClick();
        assertEquals("请填写手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_tel)).setText(tel);
        activity.findViewById(R.id.img_goto).performClick();
        waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, rows("joinshop", tel).size());
    }

    @Test
    public void shareCallbacksStartAndFinish() {
        // Both share callback activities finish right after setup.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(WBShareActivity.class).setup().get().isFinishing());
    }

    private static Activity start(Class<? extends Activity> screen) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    private View view(String name) {
        // Resolves a view id from its resource name; an unknown name gives id 0 and so a null
        // view.
        return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    private static void touch(View v) {
        long t = SystemClock.uptimeMillis();
        // Down and up at (1, 1) inside the view, 50 ms apart, so the view sees a tap through its
        // touch handling rather than performClick.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private static List<Map<String, String>> rows(String kind, String tel) {
        List<Map<String, String>> rows = server.stored(kind);
        // Drops rows whose tel differs; a row with no tel is dropped too, as tel.equals(null) is
        // false.
        rows.removeIf(r -> !tel.equals(r.get("tel")));
        return rows;
    }
}
