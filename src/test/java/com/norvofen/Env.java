package com.norvofen;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.norvofen.union.util.PropertyUtil;
import com.talritia.netsdk.data.BinCenter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Properties;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * Shared test set-up: one stand-in server per sandbox, reached as the JVM's HTTP proxy; the SDK's singletons and
 * caches cleared between tests (Robolectric keeps static state across tests); waiting for background work.
 */
public final class Env {
    private static StandInServer server;

    private Env() {
    }

    public static StandInServer server() {
        if (server == null) {
            server = new StandInServer(0);
            server.start();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        return server;
    }

    /** Clears the singletons and caches, then loads config.txt with the given key=value overrides. */
    public static void reset(String... overrides) throws Exception {
        server();
        set("com.norvofen.union.Norvofen", "instance", null);
        set("com.talritia.netsdk.JoyNetSDK", "instance", null);
        set("com.talritia.netsdk.view.FloatView", "instance", null);
        set("com.norvofen.union.platform.ext.NorvofenExt", "adapters", null);
        set("com.norvofen.union.extend.permission.PermissionUtil", "instance", null);
        set("com.norvofen.union.util.PropertyUtil", "mConfigTxt", null);
        // Account reads its file when its class loads, which needs BinCenter's context
        BinCenter.instance().init(RuntimeEnvironment.getApplication());
        set("com.talritia.netsdk.data.Account", "users", new ArrayList<Object>());
        set("com.talritia.netsdk.data.Account", "lastUser", null);
        PropertyUtil.getConfig(RuntimeEnvironment.getApplication(), "platform", "");
        Properties config = (Properties) get("com.norvofen.union.util.PropertyUtil", "mConfigTxt");
        for (String pair : overrides) {
            int eq = pair.indexOf('=');
            config.setProperty(pair.substring(0, eq), pair.substring(eq + 1));
        }
    }

    public static void set(String className, String field, Object value) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    public static Object get(String className, String field) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        return f.get(null);
    }

    /** Runs the main looper and lets background threads work until the condition holds (10 s at most). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("condition not reached");
    }

    /** Lets background work and posted messages finish when there is nothing to wait for. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
