/*
 * Runs the demo activity under Robolectric against a local StandInServer reached as the JVM's HTTP
 * proxy, with config entries overridden from norvofen.* system properties; it prints the visible
 * views, then performs each whitespace-separated action of the clicks property and prints the
 * toasts and new dialog each one produced.
 */
package com.norvofen.core.demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvofen.union.util.PropertyUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

/**
 * The README's start command: the demo app under Robolectric against the stand-in server. Prints the main screen,
 * clicks what -Dclicks names (view id name, button or list text, or type:ID=TEXT, ID may be a field's hint) and prints what follows.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoRun {
    /**
     * Number of toasts already printed, so each settle prints only newer ones.
     */
    private int toasts;
    /**
     * Dialog seen at the previous settle, so an unchanged dialog is not printed twice.
     */
    private Dialog lastDialog;

    @Test
    public void run() throws Exception {
        // Port 0 lets the server take any free port; the port it reports goes into the proxy
        // setting.
        StandInServer server = new StandInServer(0);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        try {
            Context app = RuntimeEnvironment.getApplication();
            // Loads config.txt first so that mConfigTxt holds the Properties the overrides go
            // into.
            PropertyUtil.getConfig(app, "platform", "");
            Field field = PropertyUtil.class.getDeclaredField("mConfigTxt");
            field.setAccessible(true);
            Properties config = (Properties) field.get(null);
            for (String key : System.getProperties().stringPropertyNames()) {
                // The prefix is nine characters, so -Dnorvofen.platform=demo sets platform=demo.
                if (key.startsWith("norvofen.")) config.setProperty(key.substring(9), System.getProperty(key));
            }
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            settle();
            System.out.println("== main screen");
            print(activity.getWindow().getDecorView(), "  ");
            for (String click : System.getProperty("clicks", "").trim().split("\\s+")) {
                // An empty clicks value splits into one empty string, which is skipped.
                if (click.isEmpty()) continue;
                System.out.println("== " + click);
                act(activity, click);
                settle();
            }
        } finally {
            server.stop();
        }
    }

    private void act(MainActivity activity, String click) {
        List<View> roots = new ArrayList<View>();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Showing dialogs are searched first, newest first, then views added to the window
        // manager, then the activity, so a name on a dialog wins over the same name behind it.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) roots.add(dialogs.get(i).getWindow().getDecorView());
        }
        WindowManager wm = (WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        roots.addAll(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews());
        roots.add(activity.getWindow().getDecorView());
        // For type:ID=TEXT the name is ID; e.g. type:user=admin1 looks for user and types admin1.
        String name = click.startsWith("type:") ? click.substring(5, click.indexOf('=')) : click;
        for (View root : roots) {
            View view = find(root, name);
            if (view == null) continue;
            if (click.startsWith("type:")) {
                ((EditText) view).setText(click.substring(click.indexOf('=') + 1));
            } else if (view.getParent() instanceof ListView) {
                ListView list = (ListView) view.getParent();
                int position = list.getPositionForView(view);
                // A view inside a ListView is clicked through the list, so the list's item click
                // listener runs.
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
            } else {
                view.performClick();
            }
            // Only the first match in root order is acted on.
            return;
        }
        System.out.println("   (nothing named " + name + " on screen)");
    }

    private View find(View view, String name) {
        // An invisible view hides its whole subtree from the search.
        if (view.getVisibility() != View.VISIBLE) return null;
        // Only ids above 0x7f000000 are resolved to entry names.
        if (view.getId() != View.NO_ID && view.getId() > 0x7f000000
                && view.getResources().getResourceEntryName(view.getId()).equals(name)) return view;
        // An EditText matches by its hint, any other TextView, buttons included, by its text.
        if (view instanceof TextView && name.equals(String.valueOf(view instanceof EditText
                ? ((EditText) view).getHint() : ((TextView) view).getText()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), name);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Lets server calls and posted work finish, then prints new dialogs and toasts. */
    private void settle() throws InterruptedException {
        // Twenty rounds of idling the main looper and sleeping 100 ms give background server calls
        // about two seconds to post their results.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toasts < shown.size(); toasts++) {
            System.out.println("toast: " + ReflectionHelpers.getField(Shadow.extract(shown.get(toasts)), "text"));
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog is checked, so if two dialogs open in one step only the newer is
        // printed.
        if (dialog != null && dialog.isShowing() && dialog != lastDialog) {
            System.out.println("dialog:");
            print(dialog.getWindow().getDecorView(), "  ");
        }
        lastDialog = dialog;
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        // Views whose ids are at or below 0x7f000000 print without an id.
        String id = view.getId() > 0x7f000000 ? view.getResources().getResourceEntryName(view.getId()) : null;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String hint = text.getHint() == null ? "" : " hint \"" + text.getHint() + "\"";
            System.out.println(indent + view.getClass().getSimpleName() + (id == null ? "" : " " + id)
                    + " \"" + text.getText() + "\"" + hint);
        } else if (id != null && !(view instanceof ViewGroup)) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + id);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children print with the same indent, so the output is a flat list in tree order.
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent);
        }
    }
}
