/*
 * Shows a draggable floating ball in an overlay window; it opens into a small menu when tapped,
 * snaps to the nearer screen edge when released and dims after a quiet spell. One shared instance
 * holds all the state. onCreate asks for overlay permission, and createFloatView then builds the
 * window parameters. show inflates the left- or right-facing layout, adds it to the window
 * manager, wires the touch and click handlers and starts a dim timer. The touch handler moves the
 * window while dragging and, on release, either snaps it to an edge or treats the gesture as a
 * tap; the lifecycle methods hide, restore or remove the window.
 */
package com.talritia.netsdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talritia.netsdk.JoyNetSDK;
import com.talritia.netsdk.util.SDKLog;
import com.talritia.netsdk.util.Tools;
import com.norvofen.union.extend.permission.PermissionUtil;
import com.norvofen.union.extend.permission.base.PermissionAction;
import com.norvofen.union.extend.util.ResUtil;

public class FloatView {
    private Context context;

    ImageView mFloatImg;
    ImageView mFloatBack;

    private static FloatView instance;

    // 更新悬浮球控件
    WindowManager mWindowManager;
    /**
     * Created once in createFloatView and reused by every show and position update, so the window
     * keeps its x and y when show re-inflates the layout for the other edge.
     */
    WindowManager.LayoutParams wmParams;
    RelativeLayout mFloatLayout;
    private ImageView btnUser;
    private ImageView btnSwitch;
    /**
     * Picks the layout variants used by show and decides whether the user button appears when the
     * menu opens.
     */
    private boolean showUserBtn = false;

    // 设置当前ssdk初始化成功后是否已经创建过悬浮球控件
    private boolean hadCreate = false;

    /**
     * Offset of the pointer inside the ball at ACTION_DOWN; subtracting it from the raw pointer
     * keeps the grip point under the finger while dragging. Both are reset to 0 on ACTION_UP.
     */
    private float mTouchStartX;
    private float mTouchStartY;
    /**
     * Latest raw pointer position, with the status bar height subtracted from y.
     */
    private float x;
    private float y;
    /**
     * Pointer position at ACTION_DOWN, compared with x and y on release to tell a drag from a tap.
     */
    private float mStartX;
    private float mStartY;
    private int statusBarHeight;

    /**
     * Screen sizes fixed in onCreate. When snapping, the half-screen mark is width/2 in portrait
     * and floatHeight/2 in landscape, and the right-edge x is the larger of the two.
     */
    private int width;
    private int floatHeight;
    /**
     * True while the menu is collapsed. Dragging and dimming happen only in this state, and a
     * release counts as a drag only while it holds.
     */
    private boolean isToggle = true;

    /**
     * Creates the shared instance lazily on the first call.
     */
    public static FloatView getInstance() {
        if (null == instance) {
            instance = new FloatView();
        }
        return instance;
    }

    /**
     * Returns early once a ball exists. hadCreate is set only after createFloatView succeeds, so a
     * call made while overlay permission was refused can be retried. With isScreenHW, width takes
     * screenWidth and floatHeight takes screenHeight; otherwise the two are swapped.
     */
    public void onCreate(Context context, final Activity act, int screenWidth, int screenHeight, boolean isScreenHW) {
        if (hadCreate) {
            return;
        }
        SDKLog.e("FloatView onCreate: start");
        // Keeps the application context rather than the one passed in, so the singleton does not
        // hold on to an Activity.
        this.context = context.getApplicationContext();
        // A newly created ball always starts with the left-edge layout.
        rightOrleft = false;
        statusBarHeight = Tools.getStatusHeight(context, act);

        if (isScreenHW){
            width = screenWidth;
            floatHeight = screenHeight;
        }else {
            width = screenHeight;
            floatHeight = screenWidth;
        }
        SDKLog.e("FloatView onCreate: createFloatView");
        // The grant callback builds the window. The refusal callback does nothing, so hadCreate
        // stays false and a later onCreate asks again.
        PermissionUtil.getInstance().askForOverlay(ResUtil.getStringWithContext("joysdk_alert_windwos_tip", context),
                new PermissionAction() {
                    @Override
                    public void onAction(Object data) {
                        // 已启用权限
                        createFloatView();
                    }
                }, new PermissionAction() {
                    @Override
                    public void onAction(Object data) {
                        // 权限未开启
                    }
                });
    }

    private void createFloatView () {

        try {
            SDKLog.e("FloatView createFloatView: start");
            wmParams = new WindowManager.LayoutParams();
            // The overlay type below is chosen by API level: TYPE_APPLICATION_OVERLAY from 26,
            // TYPE_PHONE on 24 and 25, TYPE_TOAST on 19 to 23, and TYPE_SYSTEM_ALERT below that.
            mWindowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            // 设置window type
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //系统版本大于等于26 将类型设置为 TYPE_APPLICATION_OVERLAY
                wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //7.0机型
                wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                //4.4-6.0机型
                wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            } else {
                wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
            // 设置图片格式，效果为背景透明
            wmParams.format = PixelFormat.RGBA_8888;
            // 设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作）
            wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

            // Top-left gravity makes wmParams.x and y plain offsets from the top-left corner,
            // which the drag and snap code write directly; the ball starts at 0,0.
            wmParams.gravity = Gravity.LEFT | Gravity.TOP;
            wmParams.x = 0;
            wmParams.y = 0;

            // 设置悬浮窗口长宽数据
            wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

            SDKLog.e("FloatView createFloatView: show");
            show(rightOrleft);
            hadCreate = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void show(boolean rightORlift) {
        SDKLog.e("FloatView createFloatView: show");
        // show also flips the ball to the other edge, so any window already added is removed
        // before the new layout goes in.
        if (null != mWindowManager && null != mFloatLayout) {
            mWindowManager.removeView(mFloatLayout);
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        SDKLog.e("FloatView createFloatView: rightOrleft");
        // 获取悬浮球控件
        if (rightORlift) {
            mFloatLayout = (RelativeLayout) inflater.inflate(ResUtil.getId(context, "layout",
                    showUserBtn?"joysdk_dialog_float_rigth_two":"joysdk_dialog_float_rigth"), null);
        } else {
            mFloatLayout = (RelativeLayout) inflater.inflate(ResUtil.getId(context, "layout",
                    showUserBtn?"joysdk_dialog_float_two":"joysdk_dialog_float"), null);
        }

        SDKLog.e("FloatView createFloatView: addView");
        try {
            // 向 WindowManager 中添加一个 View
            mWindowManager.addView(mFloatLayout, wmParams);
        } catch (Exception e) {
            e.printStackTrace();
            // nothing shown: createFloatView leaves hadCreate unset, and a retry has no layout to remove
            mFloatLayout = null;
            throw e;
        }
        SDKLog.e("FloatView createFloatView: setFloatInitSuccess");
        // All four views are looked up together after a successful add, which is why onPause and
        // onResume check only mFloatImg before touching the rest.
        mFloatImg = (ImageView) mFloatLayout.findViewById(ResUtil.getId(context, "id", "float_img"));
        mFloatBack = (ImageView) mFloatLayout.findViewById(ResUtil.getId(context, "id", "float_back_img"));
        btnUser = (ImageView) mFloatLayout.findViewById(ResUtil.getId(context, "id", "float_button1"));
        btnSwitch = (ImageView) mFloatLayout.findViewById(ResUtil.getId(context, "id", "float_button2"));

        btnUser.setOnClickListener(mClickListener);
        btnSwitch.setOnClickListener(mClickListener);
        // UNSPECIFIED specs let the layout measure to its natural size.
        mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));

        // 设置悬浮球控件监听器
        mFloatImg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                x = event.getRawX();
                y = event.getRawY() - statusBarHeight;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {// 按下
                        mFloatImg.setImageResource(ResUtil.getId(context, "drawable", "joysdk_float_1"));
                        //开始坐标
                        mTouchStartX = event.getX();
                        mTouchStartY = event.getY();

                        mStartX = x;
                        mStartY = y;
                        break;
                    }

                    case MotionEvent.ACTION_MOVE: {// 移动
                        // Dragging moves the window only while the menu is collapsed.
                        if (isToggle) {
                            stop = false;
                            updateViewPosition();
                        }
                        break;
                    }

                    case MotionEvent.ACTION_UP: {// 抬起
                        mFloatImg.setImageResource(ResUtil.getId(context, "drawable", "joysdk_float_1"));
                        mTouchStartX=mTouchStartY=0;

                        //当移动少于临界值时当作点击事件
                        if ((x - mStartX >= 5 || y - mStartY >= 5 || y - mStartY <= -5 || x - mStartX <= -5) && isToggle) {
                            // A move of 5 px or more on either axis while collapsed is a drag, for
                            // example from 300,400 to 306,400. updateViewPositionA calls show,
                            // which already started a timer. Interrupting that timer makes its
                            // post run soon, where it finds stop false from the drag and only
                            // resets it, so the new timer is the one that may dim.
                            updateViewPositionA(event);
                            if (null != mThread) {
                                mThread.interrupt();
                                mThread = null;
                            }
                            mThread = new Thread(mRunnable);
                            mThread.start();
                        } else {
                            // Smaller movement, or any release while the menu is open, is a tap.
                            // It toggles the menu through the shared click listener and then snaps
                            // the ball to the nearer edge without re-inflating.
                            SDKLog.e("x" + x);
                            SDKLog.e("mStartX" + mStartX);
                            SDKLog.e("x - mStartX" + (x - mStartX));

                            SDKLog.e("y" + y);
                            SDKLog.e("mStartY" + mStartY);


                            SDKLog.e("y - mStartY" + (y - mStartY));
                            mClickListener.onClick(mFloatImg);
                            onClickUpdateViewPosition(event);
                        }
                        break;
                    }
                }
                return true;
            }
        });

        // Each show starts a fresh dim timer without stopping the previous one. Older timers
        // cannot dim, because their thread is no longer mThread.
        mThread = new Thread(mRunnable);
        mThread.start();
    }

    /**
     * Edge the ball was last snapped to, true for right. It picks the layout in show and the
     * dimmed image in the timer.
     */
    private boolean rightOrleft = false;
    private void initUpdateViewPostition() {
        // 设置好悬浮窗的参数
        wmParams.x = floatHeight;
        wmParams.y = width / 2;
        // 更新悬浮窗控件布局
        mWindowManager.updateViewLayout(mFloatLayout, wmParams);
    }

    private void updateViewPosition() {
        //更新浮动窗口位置参数 自定义坐标
        wmParams.x = (int) (x - mTouchStartX);
        wmParams.y = (int) (y - mTouchStartY);
        SDKLog.e("wmParams.x:" + wmParams.x);
        SDKLog.e("wmParams.y:" + wmParams.y);

        //刷新
        mWindowManager.updateViewLayout(mFloatLayout, wmParams);
    }

    /**
     * Snaps to the nearer edge after a drag and re-inflates the layout for that side. Example: in
     * portrait with width 1080 and floatHeight 2340, a release at x 700 is past 540, so the ball
     * goes right with wmParams.x set to 2340.
     */
    private void updateViewPositionA(MotionEvent e) {
        wmParams.x = (int) (x - mTouchStartX);
        if (Tools.isScreenOriatationPortrait(context)){
            if (x<width/2){
                wmParams.x = 0;
                rightOrleft = false;
            }else {
                if (width>floatHeight){
                    wmParams.x = width;
                }else {
                    wmParams.x = floatHeight;
                }
                rightOrleft = true;
            }
        }else {
            if (x<floatHeight/2){
                wmParams.x = 0;
                rightOrleft = false;
            }else {
                if (width>floatHeight){
                    wmParams.x = width;
                }else {
                    wmParams.x = floatHeight;
                }
                rightOrleft = true;
            }
        }
        // Re-adds the mirrored layout with the updated wmParams, so the ball appears at its new x.
        show(rightOrleft);
        //刷新
        mWindowManager.updateViewLayout(mFloatLayout, wmParams);
    }

    /**
     * Uses the same edge choice as updateViewPositionA, but after a tap. It does not call show, so
     * the layout is not re-inflated; the new rightOrleft takes effect at the next show and in the
     * dimmed image.
     */
    private void onClickUpdateViewPosition(MotionEvent e) {

        wmParams.x = (int) (x - mTouchStartX);
        if (Tools.isScreenOriatationPortrait(context)){
            if (x<width/2){
                wmParams.x = 0;
                rightOrleft = false;
            }else {
                if (width>floatHeight){
                    wmParams.x = width;
                }else {
                    wmParams.x = floatHeight;
                }
                rightOrleft = true;
            }
        }else {
            if (x<floatHeight/2){
                wmParams.x = 0;
                rightOrleft = false;
            }else {
                if (width>floatHeight){
                    wmParams.x = width;
                }else {
                    wmParams.x = floatHeight;
                }
                rightOrleft = true;
            }
        }

        //刷新
        mWindowManager.updateViewLayout(mFloatLayout, wmParams);

    }
/**
 * Handles three targets: a tap on the ball toggles the menu, the first menu button only collapses
 * it, and the second collapses it and switches account. Ids are resolved by name on every click.
 */
View.OnClickListener mClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        if (v.getId() == ResUtil.getId(context, "id", "float_img")) {
            // Opening the menu drops the pending timer, so the ball stays at full opacity while
            // the menu is visible.
            if (isToggle) {
                if (null != mThread) {
                    mThread.interrupt();
                    mThread = null;
                }
                mFloatImg.setAlpha(255);
                mFloatBack.setVisibility(View.VISIBLE);
                if (showUserBtn){
                    btnUser.setVisibility(View.VISIBLE);
                }
                btnSwitch.setVisibility(View.VISIBLE);

                isToggle = false;
            } else {
                mFloatBack.setVisibility(View.GONE);
                btnUser.setVisibility(View.GONE);
                btnSwitch.setVisibility(View.GONE);
                isToggle = true;
                mThread = new Thread(mRunnable);
                mThread.start();
            }
        }else if (v.getId() == ResUtil.getId(context, "id", "float_button1")){
            mFloatBack.setVisibility(View.GONE);
            btnUser.setVisibility(View.GONE);
            btnSwitch.setVisibility(View.GONE);
            isToggle = true;
            mThread = new Thread(mRunnable);
            mThread.start();
        }else if (v.getId() == ResUtil.getId(context, "id", "float_button2")){
            mFloatBack.setVisibility(View.GONE);
            btnUser.setVisibility(View.GONE);
            btnSwitch.setVisibility(View.GONE);
            isToggle = true;
            // Unlike the other collapse paths, this one does not restart the dim timer.
            JoyNetSDK.getInstance().switchAccount();
        }
    }
};
    /**
     * The current dim timer. The main-thread post compares its own thread with this field, so
     * reassigning or nulling the field cancels that timer's dimming.
     */
    Thread mThread;
    /**
     * Waits 5 s off the main thread, then posts to the main looper, because views may only be
     * changed there. An interrupt only cuts the wait short; the post still runs. If a drag set
     * stop=false, this pass only resets stop and does not dim. Dimming happens only while the menu
     * is collapsed, and only by the timer that is still mThread: a replaced one never dims.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            final Thread self = Thread.currentThread();

            try {
                SDKLog.e("float thread go");
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (!stop) {
                        stop = true;
                    } else if (self == mThread) {
                        if (isToggle) {
                            if (rightOrleft) {
                                mFloatImg.setImageResource(ResUtil.getId(context, "drawable", "joysdk_float_right"));
                            } else {
                                mFloatImg.setImageResource(ResUtil.getId(context, "drawable", "joysdk_float_left"));
                            }

                            mFloatImg.setAlpha(122);
                        }

                    }

                }
            });
        }
    };
    /**
     * Cleared by each drag move and set back by the next timer post; both the touch handler and
     * the posted runnable run on the main thread.
     */
    volatile boolean stop = true;

    /**
     * Removes the overlay window; any exception from the removal is caught and printed. hadCreate
     * is not reset, so onCreate on this instance returns early afterwards.
     */
    public void onDestroy() {
        if (null != mWindowManager) {
            try{
                mWindowManager.removeView(mFloatLayout);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Hides the ball and menu without removing the window. isToggle is kept, so onResume can
     * restore the same state.
     */
    public void onPause(){
        SDKLog.e("Float onPause");
        if (mFloatImg != null){
            SDKLog.e("Float onPause if");
            mFloatImg.setVisibility(View.GONE);
            mFloatBack.setVisibility(View.GONE);
            btnUser.setVisibility(View.GONE);
            btnSwitch.setVisibility(View.GONE);
        }
    }

    public void onResume(){
        SDKLog.e("Float onResume");
        if (mFloatImg != null){
            SDKLog.e("Float onResume 1");
            mFloatImg.setVisibility(View.VISIBLE);
        }
        // Menu views come back only if the menu was open when paused, and the user button is again
        // gated by showUserBtn.
        if (mFloatImg != null && !isToggle){
            SDKLog.e("Float onResume 3");
            mFloatBack.setVisibility(View.VISIBLE);
            if (showUserBtn){
                btnUser.setVisibility(View.VISIBLE);
            }
            btnSwitch.setVisibility(View.VISIBLE);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
