package com.talritia.netsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norvofen.Env;
import com.norvofen.core.demo.MainActivity;
import com.norvofen.union.Norvofen;
import com.norvofen.union.extend.util.FJHttp;

import java.net.CookieHandler;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

/** Test driver for the netsdk flows: the demo app with a game callback that records, and views found by id name. */
public final class Ui {
    public static final String GAME = "1001"; // cha.pro gameId
    public static final String PRIVACY = "{\"url\":\"http://privacy.example/privacy.html\",\"top\":10,\"bottom\":10,"
            + "\"left\":50,\"right\":50,\"ignore\":0,\"auto\":0}";
    public static final List<Object[]> calls = new CopyOnWriteArrayList<Object[]>();
    /** The URLs requested since start (the JVM's cookie handler sees each request). */
    public static final List<String> urls = new CopyOnWriteArrayList<String>();
    public static ActivityController<MainActivity> controller;
    public static MainActivity act;

    private Ui() {
    }

    /** Resets the SDK with the config overrides, starts the demo app and puts the recording callback in place. */
    public static MainActivity start(String... overrides) throws Exception {
        Env.reset(overrides);
        Env.server().setPrivacy(GAME, PRIVACY);
        calls.clear();
        urls.clear();
        CookieHandler.setDefault(new CookieHandler() {
            @Override
            public Map<String, List<String>> get(URI uri, Map<String, List<String>> headers) {
                urls.add(uri.toString());
                return Collections.emptyMap();
            }

            @Override
            public void put(URI uri, Map<String, List<String>> headers) {
            }
        });
        for (Dialog d : ShadowDialog.getShownDialogs()) d.dismiss(); // a restart within a test: the old screens go
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        act = controller.get();
        Norvofen.getInstance().onCreate(act, (code, msg, data) -> calls.add(new Object[] {code, msg, data}));
        return act;
    }

    /** Waits for the game callback with that code and message and returns its data (null when it has none). */
    public static JSONObject waitCall(int code, String msg) throws Exception {
        Env.waitFor(() -> call(code, msg) != null);
        return (JSONObject) call(code, msg)[2];
    }

    public static Object[] call(int code, String msg) {
        for (Object[] c : calls) if ((Integer) c[0] == code && c[1].equals(msg)) return c;
        return null;
    }

    /** Quick registration from the welcome screen (privacy off or already agreed); the login's content. */
    public static JSONObject quickLogin() throws Exception {
        click("simon_login");
        click("welcome_button_1");
        return waitCall(10, "登录成功").getJSONObject("content");
    }

    /** A new account on the server: {name, password}. */
    public static String[] serverUser() throws Exception {
        Env.server(); // sets the proxy
        String name = "u" + Long.toString(System.nanoTime(), 36), pwd = "pw" + name;
        FJHttp.request("http://usercenter.example/user/reg?uname=" + name + "&password=" + pwd
                + "&nname=n&channel_id=1&app_id=1&uuid=1", "", "get", "UTF-8", 5000, 5000);
        return new String[] {name, pwd};
    }

    /** Runs the action and returns the text of the toast it leads to. */
    public static String toastOf(Runnable action) throws Exception {
        int before = toasts().size();
        action.run();
        Env.waitFor(() -> toasts().size() > before);
        return ShadowToast.getTextOfLatestToast();
    }

    public static List<Toast> toasts() {
        return shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
    }

    public static String toast(int index) {
        return ReflectionHelpers.getField(Shadow.extract(toasts().get(index)), "text");
    }

    public static String string(String name) {
        return act.getString(act.getResources().getIdentifier(name, "string", act.getPackageName()));
    }

    public static void waitToast(final String text) throws Exception {
        Env.waitFor(() -> ShadowToast.showedToast(text));
    }

    /** The visible view with that id name (or text), in the showing dialogs, overlay windows or the activity. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(String name) {
        List<View> roots = new ArrayList<View>();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) roots.add(dialogs.get(i).getWindow().getDecorView());
        }
        roots.addAll(windowViews());
        roots.add(act.getWindow().getDecorView());
        for (View root : roots) {
            View v = find(root, name);
            if (v != null) return (T) v;
        }
        return null;
    }

    private static View find(View v, String name) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v.getId() > 0x7f000000 && v.getResources().getResourceEntryName(v.getId()).equals(name)) return v;
        if (v instanceof TextView && !(v instanceof EditText) && name.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), name);
                if (f != null) return f;
            }
        }
        return null;
    }

    public static List<View> windowViews() {
        WindowManager wm = (WindowManager) act.getApplicationContext().getSystemService(WindowManager.class);
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    /** The overlay windows shown (the float ball). */
    public static List<View> overlays() {
        List<View> list = new ArrayList<View>();
        for (View v : windowViews()) {
            if (((WindowManager.LayoutParams) v.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                list.add(v);
            }
        }
        return list;
    }

    public static void click(String name) {
        View v = find(name);
        if (v == null) throw new AssertionError("nothing named " + name + " on screen");
        v.performClick();
    }

    public static void type(String name, String text) {
        ((EditText) find(name)).setText(text);
    }

    public static String text(String name) {
        return ((TextView) find(name)).getText().toString();
    }

    /** Waits until the view with that id name is on screen. */
    public static void waitFor(final String name) throws Exception {
        Env.waitFor(() -> find(name) != null);
    }
}
