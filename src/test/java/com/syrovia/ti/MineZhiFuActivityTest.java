/*
 * Tests MineZhiFuActivity, the intent-payment form. open builds the page with the extras
 * CarNewsActivity passes, pickPhoto answers the image picker for one of the two ID-card slots,
 * fill types into a field, and payFor logs in, fills everything and presses btn_goto. The Alipay
 * PayTask answers unpaid unless setPaidForTest(true) is on, so one test covers the failed path and
 * the order the server stores, and another covers the paid path. The rest check the order in which
 * missing fields and photos are refused, the info popup's dimming, and deleting a photo in the
 * preview.
 */
package com.syrovia.ti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.syrovia.ti.activity.MineZhiFuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class MineZhiFuActivityTest extends AppTestBase {

    /** The page as CarNewsActivity opens it for goods 1, entry 1012. */
    private static MineZhiFuActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineZhiFuActivity.class)
                .putExtra("id", 1).putExtra("geid", 1012).putExtra("pic", server.baseUrl().replace("/api/", "/pic/car/1.png"));
        MineZhiFuActivity a = Robolectric.buildActivity(MineZhiFuActivity.class, intent).setup().get();
        // A filled car name is the sign that the goods info has loaded.
        waitFor(() -> ((TextView) a.findViewById(R.id.tv_car_name)).length() > 0);
        return a;
    }

    private static int width(String dataUri) throws Exception {
        // Takes the text after ";base64," (8 characters long), decodes it and returns the image
        // width. The tests use this to tell the 40 px front photo from the 30 px back photo.
        String base64 = dataUri.substring(dataUri.indexOf(";base64,") + 8);
        return ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(base64))).getWidth();
    }

    /**
     * Each slot shows one tile. Tapping the empty tile opens ImageGridActivity, and the test
     * answers with a width x 20 PNG as RESULT_CODE_ITEMS. The wait ends when the tile no longer
     * shows tv_add.
     */
    private static void pickPhoto(MineZhiFuActivity a, int slot, int width) throws Exception {
        RecyclerView rv = a.findViewById(slot);
        waitFor(() -> rv.getChildCount() == 1);
        rv.getChildAt(0).performClick();
        Intent picker = shadowOf(a).getNextStartedActivity();
        assertEquals(ImageGridActivity.class.getName(), picker.getComponent().getClassName());
        File png = File.createTempFile("idcard", ".png");
        ImageIO.write(new BufferedImage(width, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        ImageItem item = new ImageItem();
        item.path = png.getAbsolutePath();
        ArrayList<ImageItem> items = new ArrayList<>(List.of(item));
        shadowOf(a).receiveResult(picker, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        waitFor(() -> rv.getChildCount() == 1 && rv.getChildAt(0).findViewById(R.id.tv_add).getVisibility() != View.VISIBLE);
    }

    private static void fill(MineZhiFuActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * The phone is also typed into ed_tel, so the stored order can later be found by it.
     */
    private static MineZhiFuActivity payFor(String tel) throws Exception {
        logIn(tel);
        MineZhiFuActivity a = open();
        pickPhoto(a, R.id.rv_id_zheng, 40);
        pickPhoto(a, R.id.rv_id_fan, 30);
        fill(a, R.id.ed_name, "李雷");
        fill(a, R.id.ed_tel, tel);
        fill(a, R.id.ed_city, "上海市");
        a.findViewById(R.id.btn_goto).performClick();
        return a;
    }

    @Test
    public void intentPaymentStoresTheOrderAndAlipayAnswersUnpaid() throws Exception {
        MineZhiFuActivity a = payFor("13961090001");
        assertEquals("奥迪A4L2019款 40 TFSI 时尚型", ((TextView) a.findViewById(R.id.tv_car_name)).getText().toString());
        // By default PayTask answers unpaid: the page shows 支付失败 and finishes.
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(a.isFinishing());
        List<Map<String, String>> orders = server.stored("order").stream()
                .filter(o -> "13961090001".equals(o.get("tel"))).collect(Collectors.toList());
        // Exactly one order is stored for this phone. Its entry_id comes from the geid extra 1012,
        // and its photo widths show that each photo went to its own field.
        assertEquals(1, orders.size());
        Map<String, String> order = orders.get(0);
        assertEquals("1012", order.get("entry_id"));
        assertEquals("李雷", order.get("name"));
        assertEquals("上海市", order.get("car_address"));
        assertEquals("unpaid", order.get("status"));
        assertEquals(40, width(order.get("card_front")));
        assertEquals(30, width(order.get("card_back")));
    }

    @Test
    public void paidAnswerTellsTheMineTabAndOpensIt() throws Exception {
        // A one-element array, so the anonymous receiver can record the intent.
        Intent[] heard = new Intent[1];
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard[0] = intent;
            }
        }, new IntentFilter("frag_mine"));
        // The finally block turns this back off, so other tests get the unpaid answer.
        PayTask.setPaidForTest(true);
        try {
            MineZhiFuActivity a = payFor("13961090002");
            waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
            waitFor(() -> heard[0] != null);
            // On success the page broadcasts frag_mine with pay=yes, then opens MainActivity with
            // stype 2 and finishes.
            assertEquals("yes", heard[0].getStringExtra("pay"));
            Intent main = shadowOf(a).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
            assertEquals(2, main.getIntExtra("stype", 0));
            assertTrue(a.isFinishing());
        } finally {
            PayTask.setPaidForTest(false);
        }
    }

    @Test
    public void emptyFieldsAreRefusedInOrderAndTheInfoPopupCloses() throws Exception {
        logIn("13961090003");
        MineZhiFuActivity a = open();
        String[] refusals = {"请填写姓名", "请填写手机号", "请填写上牌城市"};
        int[] fields = {R.id.ed_name, R.id.ed_tel, R.id.ed_city};
        // Each press refuses the first empty field, in the order name, phone, city; filling it
        // with "x" moves the refusal to the next one.
        for (int i = 0; i < 3; i++) {
            a.findViewById(R.id.btn_goto).performClick();
            assertEquals(refusals[i], ShadowToast.getTextOfLatestToast());
            fill(a, fields[i], "x");
        }

        a.findViewById(R.id.img_info).performClick();
        PopupWindow popup = shadowOf(a.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The info popup dims the window to alpha 0.5, and closing it restores 1.
        assertEquals(0.5f, a.getWindow().getAttributes().alpha, 0);
        popup.getContentView().findViewById(R.id.img_close).performClick();
        assertFalse(popup.isShowing());
        assertEquals(1f, a.getWindow().getAttributes().alpha, 0);
    }

    @Test
    public void missingPhotosAreAskedFor() throws Exception {
        logIn("13961090004");
        MineZhiFuActivity a = open();
        fill(a, R.id.ed_name, "韩梅梅");
        fill(a, R.id.ed_tel, "13961090004");
        fill(a, R.id.ed_city, "上海市");
        a.findViewById(R.id.btn_goto).performClick();
        assertEquals("请添加身份证正面照", ShadowToast.getTextOfLatestToast());
        // Only the front photo is asked for on that press; the back is asked for once the front is
        // present.
        assertFalse(ShadowToast.showedToast("请添加身份证反面照"));
        pickPhoto(a, R.id.rv_id_zheng, 40);
        a.findViewById(R.id.btn_goto).performClick();
        assertEquals("请添加身份证反面照", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deletingThePickedPhotoInThePreviewBringsBackTheAddTile() throws Exception {
        logIn("13961090005");
        MineZhiFuActivity a = open();
        pickPhoto(a, R.id.rv_id_fan, 30);
        RecyclerView rv = a.findViewById(R.id.rv_id_fan);
        // A filled tile opens ImagePreviewDelActivity with its single image. Returning an empty
        // list as RESULT_CODE_BACK removes the photo, brings back tv_add, and the next tap opens
        // the picker again.
        rv.getChildAt(0).performClick();
        Intent preview = shadowOf(a).getNextStartedActivity();
        assertEquals(ImagePreviewDelActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, ((List<?>) preview.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS)).size());
        shadowOf(a).receiveResult(preview, ImagePicker.RESULT_CODE_BACK,
                new Intent().putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, new ArrayList<ImageItem>()));
        waitFor(() -> rv.getChildCount() == 1 && rv.getChildAt(0).findViewById(R.id.tv_add).getVisibility() == View.VISIBLE);
        rv.getChildAt(0).performClick();
        assertEquals(ImageGridActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
