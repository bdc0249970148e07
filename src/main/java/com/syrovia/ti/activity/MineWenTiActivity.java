/*
 * Shows a list of eleven questions in a scroll view, each with an answer panel that a tap on the
 * question opens or closes. initView finds the questions and panels by the resource names tv1–tv11
 * and rl_wenti1–rl_wenti11 and fills parallel arrays, so index i links a question, its panel and
 * their ids. The question touch listener, the panel click listener and the scroll listener share
 * sign_tv, the question whose answer is open, or null when none is. The scroll listener also shows
 * the title line while the list is touched and hides it once polling finds the scroll has stopped.
 */
package com.syrovia.ti.activity;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syrovia.ti.R;
import com.syrovia.ti.base.BaseActivity;
import com.syrovia.ti.view.LinearGradientView;

/**
 * 常见问题界面，点击问题，给对应答案
 */
public class MineWenTiActivity extends BaseActivity {
    //返回按钮
    private ImageView title_leftIco;
    //渐变色的线
    private LinearGradientView title_line;
    //标题名称
    private TextView title_text;
    //问题列表
    private ScrollView sv;
    /**
     * Parallel to tv and rl: index i holds the ids of question i+1 and its panel, used to match a
     * touched view back to its index.
     */
    private int []tv_id = new int[11];
    private int []rl_id = new int[11];
    //问题显示
    private TextView []tv = new TextView[11];
    //答案显示
    private RelativeLayout []rl = new RelativeLayout[11];

    @Override
    public int bindLayout() {
        return R.layout.activity_mine_wenti;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    public void widgetClick(View v) {
        // Only the back icon is handled; it closes the screen.
        switch (v.getId()) {
            case R.id.title_leftIco:
                finish();
        }
    }

    @Override
    public void initView(View view) {
        title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText("常见问题");
        title_leftIco = (ImageView) findViewById(R.id.title_leftIco);
        title_line = (LinearGradientView) findViewById(R.id.title_line);
        sv = (ScrollView) findViewById(R.id.sv);
        //处理用户上下滑动
        sv.setOnTouchListener(myTouch);
        Resources resources = getResources();
        //点击问题列表
        for (int i = 1; i < 12; i++) {
            tv_id[i-1] = resources.getIdentifier("tv" + i, "id", getPackageName());
            tv[i-1] = (TextView) findViewById(tv_id[i-1]);
            tv[i-1].setOnTouchListener(onTouchListener);
            rl_id[i-1] = resources.getIdentifier("rl_wenti" + i, "id", getPackageName());
            rl[i-1] =(RelativeLayout) findViewById(rl_id[i-1]);
            rl[i-1].setOnClickListener(onClickListener);
        }
    }

    @Override
    public void setListener() {
        title_leftIco.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    private TextView sign_tv = null;
    View.OnTouchListener onTouchListener = new View.OnTouchListener(){

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning true below consumes the whole gesture, so the question never gets a click;
            // opening and closing happen across DOWN and UP instead.
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    //点击问题后，隐藏所有答案并恢复问题文字颜色
                    for (int i = 0;i < 11; i++) {
                        rl[i].setVisibility(View.GONE);
                        tv[i].setTextColor(getResources().getColor(R.color.mine_wenti_text));
                    }

                    //当点击某个问题时，答案会打开，该问题会变成主题颜色，再次点击该问题，答案会隐藏，该问题会变为原始状态
                    if (sign_tv != v) {
                        for (int i = 0;i < 11; i++) {
                            if(v.getId() == tv_id[i]) {
                                tv[i].setTextColor(getResources().getColor(R.color.theme_main_color));
                            }
                        }
                    } else {

                        // v is the open question: its panel stays hidden and UP clears sign_tv, so
                        // a second tap closes it. Example: tapping tv3 opens rl[2]; tapping tv3
                        // again leaves all closed; tapping tv5 instead closes rl[2] and opens
                        // rl[4].
                        for (int i = 0;i < 11; i++) {
                            if(v.getId() == tv_id[i]) {
                                rl[i].setVisibility(View.GONE);
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if(sign_tv != v) {
                        for (int i = 0;i < 11; i++) {
                            if(v.getId() == tv_id[i]) {
                                rl[i].setVisibility(View.VISIBLE);
                                rl[i].setFocusable(true);
                            }
                            // This runs inside the loop on every pass, but always with v's own id,
                            // so after the loop sign_tv is the touched question.
                            sign_tv = (TextView) findViewById(v.getId());
                        }
                    } else {
                        sign_tv = null;
                    }
                    break;
                // A touch that turns into a scroll ends here instead of in ACTION_UP: the open
                // answer that ACTION_DOWN hid shows again.
                case MotionEvent.ACTION_CANCEL:
                    for (int i = 0;i < 11; i++) {
                        if(tv[i] == sign_tv) {
                            rl[i].setVisibility(View.VISIBLE);
                        }
                    }
                    break;
            }
            return true;
        }
    };
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicking an open answer closes it and returns its question to the normal color.
            for(int i = 0;i < 11;i++) {
                if(v.getId() == rl_id[i]) {
                    rl[i].setVisibility(View.GONE);
                    tv[i].setTextColor(getResources().getColor(R.color.mine_wenti_text));
                }
            }
            // no question is open now, so the next touch of it opens it again
            sign_tv = null;
        }
    };

    /***
     * 处理上下滑动
     */
    View.OnTouchListener myTouch = new View.OnTouchListener() {
        // Shared by the handler and onTouch: the last scroll offset read by polling, starting at
        // 0.
        private int lastY = 0;
        // Marks the polling messages in msg.what, so the handler ignores any other message.
        private int touchEventId = -9983761;

        // Polls the scroll offset after a lift. It reschedules every 50 ms (longer than a frame,
        // so a running fling has moved between two reads) while getScrollY keeps changing, and
        // calls handleStop once two reads match.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                super.handleMessage(msg);

                View scroller = (View) msg.obj;

                if (msg.what == touchEventId) {

                    // Equal offsets 50 ms apart mean the scroll has stopped.
                    if (lastY == scroller.getScrollY()) {

                        handleStop(scroller);

                    } else {

                        handler.sendMessageDelayed(handler.obtainMessage(touchEventId, scroller), 50);

                        lastY = scroller.getScrollY();

                    }

                }

            }

        };


        @Override
        public boolean onTouch(View v, MotionEvent event) {

            final int eventAction = event.getAction();
            final int y = (int) event.getRawY();
            switch (eventAction) {

                //按下
                case MotionEvent.ACTION_DOWN:
                    // The title line is shown when a touch starts in the list and hidden by
                    // handleStop once scrolling ends.
                    title_line.setVisibility(View.VISIBLE);
                    break;
                //抬起
                case MotionEvent.ACTION_UP:
                    // Compares the stored offset with the finger's raw screen Y, and polling
                    // starts only if they differ by 20 or more. Example: on the first lift lastY
                    // is 0, so a lift at rawY 600 starts polling after 5 ms.
                    if (Math.abs(lastY - y) >= 20) {
                        handler.sendMessageDelayed(handler.obtainMessage(touchEventId, v), 5);
                    }
                    break;

                //滚动
                case MotionEvent.ACTION_MOVE:
                    // A press on a question may have highlighted it before the list took the
                    // gesture over as a scroll; resetting all colors and then recoloring sign_tv
                    // leaves only the open question highlighted.
                    for (int i = 0;i < 11;i++) {
                        tv[i].setTextColor(getResources().getColor(R.color.mine_wenti_text));
                    }
                    if (sign_tv != null) {
                        sign_tv.setTextColor(getResources().getColor(R.color.theme_main_color));
                    }
                    break;

            }
            // Returning false lets the ScrollView scroll as usual.
            return false;
        }

        // Reached from the handler once two polls read the same offset.
        private void handleStop(Object view) {
            title_line.setVisibility(View.GONE);
        }

    };


}
