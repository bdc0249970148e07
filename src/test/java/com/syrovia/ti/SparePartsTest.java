package com.syrovia.ti;

import static com.syrovia.ti.HomeTabTest.drag;
import static com.syrovia.ti.HomeTabTest.idleFor;
import static com.syrovia.ti.HomeTabTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syrovia.ti.adapter.GuanZhuListAdapter;
import com.syrovia.ti.model.FollowListModel;
import com.syrovia.ti.pullable.MyListener;
import com.syrovia.ti.pullable.PullToRefreshLayout;
import com.syrovia.ti.view.CirSupView;
import com.syrovia.ti.view.FrameGradientView;
import com.syrovia.ti.view.FrameGradientView2;
import com.syrovia.ti.view.HomeHeaderView;
import com.syrovia.ti.view.LinearGradientView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The parts no screen uses yet, used as their callers would. */
@RunWith(RobolectricTestRunner.class)
public class SparePartsTest extends AppTestBase {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void guanZhuListAdapterBindsTheFollowsAndReusesRows() throws Exception {
        String token = logIn("13800000000");
        FollowListModel follows = new Gson().fromJson(
                post("FollowGoods/getList", "page=1&token=" + token).toString(), FollowListModel.class);
        ListView list = new ListView(activity);
        GuanZhuListAdapter adapter = new GuanZhuListAdapter(activity, follows.getResultBean(), R.layout.item_guanzhu_list);
        assertEquals(3, adapter.getCount());
        View row = adapter.getView(0, null, list);
        assertEquals("奥迪A4L2019款 40 TFSI 时尚型", text(row, R.id.tv_title));
        assertEquals("首付4.2万", text(row, R.id.tv_shoufu));
        assertTrue(text(row, R.id.tv_xiajiang).startsWith("比关注时下降6.66"));
        assertSame(row, adapter.getView(1, row, list));
        assertEquals("比关注时上涨10.0%", text(row, R.id.tv_xiajiang));
        assertSame(row, adapter.getView(2, row, list));
        assertEquals(View.GONE, row.findViewById(R.id.tv_xiajiang).getVisibility());
        adapter.getView(0, row, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_xiajiang).getVisibility());
    }

    @Test
    public void myListenerEndsTheRefreshAfterFiveSeconds() {
        activity.setContentView(LayoutInflater.from(activity).inflate(R.layout.activity_mine_guanzhu, null));
        PullToRefreshLayout refresh = activity.findViewById(R.id.refresh_view);
        refresh.setOnRefreshListener(new MyListener());
        idleFor(100);
        drag(refresh, 50, 600);
        TextView head = (TextView) refresh.getChildAt(1);
        idleFor(4900);
        assertEquals("正在刷新...", head.getText().toString());
        idleFor(200);
        assertEquals("刷新成功", head.getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void gradientViewsDrawWithTheirColourAttributes() {
        AttributeSet frame = Robolectric.buildAttributeSet().addAttribute(R.attr.frame_color, "#05ccfd")
                .addAttribute(R.attr.frame_shadow_color, "#1fc28a").build();
        AttributeSet line = Robolectric.buildAttributeSet().addAttribute(R.attr.line_color, "#05ccfd")
                .addAttribute(R.attr.line_dire, "false").build();
        Canvas canvas = new Canvas(Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888));
        for (View view : new View[] {new FrameGradientView(activity, frame), new FrameGradientView2(activity, frame),
                new HomeHeaderView(activity, frame), new CirSupView(activity, frame), new LinearGradientView(activity, line)}) {
            view.layout(0, 0, 120, 80);
            view.draw(canvas);
        }
        Bitmap frame2 = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        View view = new FrameGradientView2(activity, frame);
        view.layout(0, 0, 120, 80);
        view.draw(new Canvas(frame2));
        assertEquals(Color.WHITE, frame2.getPixel(60, 30)); // the panel
        int edge = frame2.getPixel(5, 40); // the left strip: the shadow colour faintly over white
        assertEquals(255, Color.alpha(edge));
        assertTrue(Color.red(edge) < 255 && Color.green(edge) > Color.red(edge));
    }
}
