/*
 * Exercises the floating ball that appears after login with showFloat=1 and overlay drawing
 * allowed. Setup logs in, waits for the single overlay window and keeps FloatView's instance.
 * touch feeds synthetic events to the ball's image, shown tests a view's visibility inside its
 * layout, and drawable compares one pixel of the image against a named drawable. The tests read
 * FloatView's fields mFloatImg, mFloatLayout, wmParams and mThread directly.
 */
package com.talritia.netsdk.view;

import static com.talritia.netsdk.Ui.*;
import static org.junit.Assert.*;

import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.norvofen.Env;
import com.talritia.netsdk.util.Tools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class FloatViewTest {
    private FloatView ball;

    @Before
    public void loginWithBall() throws Exception {
        // Overlay drawing is allowed before start so that the ball can be added as a window; the
        // wait then blocks until exactly one window exists.
        ShadowSettings.setCanDrawOverlays(true);
        start("showFloat=1", "showPrivacy=0");
        quickLogin();
        Env.waitFor(() -> overlays().size() == 1);
        ball = FloatView.getInstance();
    }

    private void touch(int action, float x, float y) {
        // Both event times and the meta state are 0; only the action and the x and y coordinates
        // vary between calls.
        ball.mFloatImg.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private boolean shown(String name) {
        return ball.mFloatLayout.findViewById(act.getResources().getIdentifier(name, "id", act.getPackageName()))
                .getVisibility() == View.VISIBLE;
    }

    private boolean drawable(String name) {
        // Only pixel (24, 24) is compared on both bitmaps, so two drawables that differ elsewhere
        // would still count as equal.
        return ((BitmapDrawable) ball.mFloatImg.getDrawable()).getBitmap().getPixel(24, 24) == ((BitmapDrawable) act
                .getDrawable(act.getResources().getIdentifier(name, "drawable", act.getPackageName()))).getBitmap().getPixel(24, 24);
    }

    /** The ball after login (left edge), dimmed by its timer; drag moves it, release snaps to the nearer edge. */
    @Test
    public void dragSnapAndDim() throws Exception {
        // The image sits at child index 1 in the left-edge layout and at index 3 after snapping
        // right.
        assertEquals(1, ball.mFloatLayout.indexOfChild(ball.mFloatImg));
        assertEquals(0, ball.wmParams.x);
        ball.mThread.interrupt(); // the dimming timer's wait cut short
        // Waits until the timer sets the image alpha to 122, the dimmed value; 255, checked later,
        // is the undimmed one.
        Env.waitFor(() -> ball.mFloatImg.getImageAlpha() == 122);
        assertTrue(drawable("joysdk_float_left"));
        touch(MotionEvent.ACTION_DOWN, 20, 100);
        assertTrue(drawable("joysdk_float_1"));
        // Moving from (20, 100) to (120, 300) shifts the window by 100 and 200, and y is further
        // reduced by the status bar height.
        touch(MotionEvent.ACTION_MOVE, 120, 300);
        assertEquals(100, ball.wmParams.x);
        assertEquals(200 - Tools.getStatusHeight(act, act), ball.wmParams.y);
        DisplayMetrics m = Tools.getMetrics(act);
        // Releasing 10 pixels right of centre snaps right, and x becomes the larger screen
        // dimension whatever the orientation.
        touch(MotionEvent.ACTION_UP, m.widthPixels / 2 + 10, 300);
        assertEquals(1, overlays().size());
        assertEquals(3, ball.mFloatLayout.indexOfChild(ball.mFloatImg)); // right-edge layout
        assertEquals(Math.max(m.widthPixels, m.heightPixels), ball.wmParams.x);
        Env.settle(); // the interrupted timer of the drag does not dim
        assertEquals(255, ball.mFloatImg.getImageAlpha());
        ball.mThread.interrupt();
        Env.waitFor(() -> ball.mFloatImg.getImageAlpha() == 122);
        assertTrue(drawable("joysdk_float_right"));
        // Dragged from near the right edge to x 10, the release falls left of centre, so the ball
        // returns to index 1 and x 0.
        touch(MotionEvent.ACTION_DOWN, m.widthPixels - 10, 300);
        touch(MotionEvent.ACTION_UP, 10, 300);
        assertEquals(1, ball.mFloatLayout.indexOfChild(ball.mFloatImg));
        assertEquals(0, ball.wmParams.x);
    }

    /** A tap opens the menu (no dragging then), pause hides and resume restores it, switch account, destroy. */
    @Test
    public void menuSwitchAndLifecycle() throws Exception {
        // A 2-pixel move between down and up counts as a tap, showing the back image and the
        // second button but not the first.
        touch(MotionEvent.ACTION_DOWN, 30, 100);
        touch(MotionEvent.ACTION_UP, 32, 102);
        assertTrue(shown("float_back_img") && shown("float_button2"));
        assertFalse(shown("float_button1"));
        // While the menu is open a move leaves wmParams.x at 0, and the following up closes the
        // menu instead of moving the ball.
        touch(MotionEvent.ACTION_DOWN, 30, 100);
        touch(MotionEvent.ACTION_MOVE, 200, 400);
        assertEquals(0, ball.wmParams.x);
        touch(MotionEvent.ACTION_UP, 200, 400);
        assertFalse(shown("float_back_img") || shown("float_button2"));
        touch(MotionEvent.ACTION_DOWN, 30, 100);
        touch(MotionEvent.ACTION_UP, 30, 100);
        // A tap reopens the menu first, so pause must hide the ball and menu and resume must show
        // both again.
        controller.pause();
        assertFalse(shown("float_img") || shown("float_back_img") || shown("float_button2"));
        controller.resume();
        assertTrue(shown("float_img") && shown("float_back_img") && shown("float_button2"));
        // The second button closes the menu, the game gets the account-switch call, and the login
        // screen comes back.
        ball.mFloatLayout.findViewById(act.getResources().getIdentifier("float_button2", "id", act.getPackageName()))
                .performClick();
        assertFalse(shown("float_back_img") || shown("float_button2"));
        waitCall(50, "切换账号成功");
        waitFor("login_button_1");
        // Running the activity to destroy removes the overlay window.
        controller.pause().stop().destroy();
        assertEquals(0, overlays().size());
    }
}
