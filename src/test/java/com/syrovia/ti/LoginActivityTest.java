/*
 * Walks LoginActivity through its login flow: phone number, a captcha popup with four
 * one-character boxes, an SMS code, then the login button. openPopup and type read and write the
 * activity field, so a test must create its activity before calling them. The captcha and SMS code
 * a test enters come from server, keyed by phone number. The first test logs in from the mine tab
 * and checks the stored login state, the broadcast and the return to MainActivity; the second
 * checks each refusal and that nothing is stored.
 */
package com.syrovia.ti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syrovia.ti.activity.LoginActivity;
import com.syrovia.ti.base.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by each test before openPopup or type touch it.
     */
    private LoginActivity activity;

    @Test
    public void captchaAndSmsCodeLogInFromTheMineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The avatar row on the mine tab starts the login screen.
        main.fragments.get(2).getView().findViewById(R.id.rl_touxiang).performClick();
        activity = Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        String tel = "13900001101";
        View popup = openPopup(tel);
        Bitmap captcha = ((BitmapDrawable) ((ImageView) popup.findViewById(R.id.img_captcha)).getDrawable()).getBitmap();
        // The captcha image is 120 by 48 px.
        assertEquals(120, captcha.getWidth());
        assertEquals(48, captcha.getHeight());
        type(popup, server.captcha(tel));
        // A correct captcha starts the SMS countdown: the button shows the remaining seconds and
        // is not clickable.
        waitFor(() -> "图形验证成功".equals(ShadowToast.getTextOfLatestToast()));
        TextView sms = activity.findViewById(R.id.rb_mes_yanzhengma);
        assertTrue(sms.getText().toString().endsWith("秒后重新获取"));
        assertFalse(sms.isClickable());
        // 41 simulated seconds run the countdown out, which restores the button text and makes it
        // clickable again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(41));
        assertEquals("重新获取", sms.getText().toString());
        assertTrue(sms.isClickable());

        Intent[] broadcast = new Intent[1];
        // Registered before the login tap so the broadcast on "frag_mine" is caught.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcast[0] = intent;
            }
        }, new IntentFilter("frag_mine"));
        ((EditText) activity.findViewById(R.id.ed_yanzheng)).setText(server.smsCode(tel));
        activity.findViewById(R.id.btn_login).performClick();
        waitFor(activity::isFinishing);
        assertEquals(1, Config.getLogin(app));
        // The stored token is 32 lowercase hex characters.
        assertTrue(Config.getTOKEN(app).matches("[0-9a-f]{32}"));
        assertEquals("yes", broadcast[0].getStringExtra("login"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Login returns to MainActivity with type 2.
        assertEquals(2, next.getIntExtra("type", -1));
    }

    @Test
    public void badPhoneWrongCaptchaAndMissingSmsAreRefused() {
        activity = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class).putExtra("type", 0)).setup().get();
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.ed_tel)).setText("1390000110");
        activity.findViewById(R.id.rb_mes_yanzhengma).performClick();
        assertEquals("请输入正确格式的手机号码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getLatestPopupWindow());

        String tel = "13900001102";
        View popup = openPopup(tel);
        ImageView image = popup.findViewById(R.id.img_captcha);
        Object firstImage = image.getDrawable();
        String first = server.captcha(tel);
        // Types a guess whose first character differs from the real captcha, so it is surely
        // wrong.
        type(popup, first.charAt(0) == '2' ? "3333" : "2222");
        // A wrong entry gives a toast and a new image; the captcha held for this phone changes
        // too.
        waitFor(() -> "验证码输入错误".equals(ShadowToast.getTextOfLatestToast()) && image.getDrawable() != firstImage);
        assertNotEquals(first, server.captcha(tel));
        for (int id : new int[] {R.id.ed1, R.id.ed2, R.id.ed3, R.id.ed4}) {
            assertEquals("", ((EditText) popup.findViewById(id)).getText().toString());
        }
        // The boxes are cleared and focus goes back to the first box for a retry.
        assertTrue(popup.findViewById(R.id.ed1).isFocused());
        assertNull(server.smsCode(tel));
        // The finally turns failing requests off again even if the wait times out, so later steps
        // and tests see normal replies.
        failRequests(true);
        try {
            type(popup, server.captcha(tel));
            Dialog verifying = ShadowDialog.getLatestDialog();
            // With requests failing, the verifying dialog still has to close.
            waitFor(() -> !verifying.isShowing());
        } finally {
            failRequests(false);
        }

        popup.findViewById(R.id.tv_quxiao).performClick();
        assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.ed_yanzheng)).setText("123456");
        activity.findViewById(R.id.btn_login).performClick();
        // A code typed without one ever being issued is refused, and the login state stays 0.
        waitFor(() -> "请获取验证码".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, Config.getLogin(app));
        assertFalse(activity.isFinishing());
    }

    private View openPopup(String tel) {
        ((EditText) activity.findViewById(R.id.ed_tel)).setText(tel);
        activity.findViewById(R.id.rb_mes_yanzhengma).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ImageView image = popup.getContentView().findViewById(R.id.img_captcha);
        // The popup opens before its captcha image arrives, so the caller gets the view only once
        // the image is set.
        waitFor(() -> image.getDrawable() != null);
        return popup.getContentView();
    }

    private static void type(View popup, String captcha) {
        // Focus starts in the first box, as when a user types.
        popup.findViewById(R.id.ed1).requestFocus();
        int[] boxes = {R.id.ed1, R.id.ed2, R.id.ed3, R.id.ed4};
        // One character per box; a captcha shorter than 4 characters throws
        // StringIndexOutOfBoundsException.
        for (int i = 0; i < 4; i++) {
            ((EditText) popup.findViewById(boxes[i])).setText(captcha.substring(i, i + 1));
        }
    }
}
