/*
 * Demo activity that exercises the Norvofen facade. onCreate inflates a layout looked up by
 * resource name, makes itself the click listener of ten buttons, and initializes Norvofen with a
 * callback that prints each result. It then looks up an optional platform demo class by reflection
 * to add more buttons. onClick maps the clicked view's resource name to one Norvofen call, and
 * each lifecycle override calls super and then forwards to Norvofen. Norvofen.onCreate must run
 * before any button or lifecycle call that reaches the adapter, because the adapter is only built
 * there.
 */
package com.norvofen.core.demo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.norvofen.union.Norvofen;
import com.norvofen.union.common.DefaultCallback;
import com.norvofen.union.extend.util.ResUtil;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

/**
 * The demo game: one button per Norvofen call, the configured platform's extra buttons, and every lifecycle
 * call forwarded to Norvofen. Results are printed.
 */
public class MainActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "NorvofenDemo";
    /**
     * Entry names of the button ids in the layout. onCreate resolves each one at run time and
     * onClick compares against the same strings, so a renamed id must be changed here, in onClick
     * and in the layout.
     */
    private static final String[] BUTTONS = {"simon_login", "simon_logout", "simon_switchAccount", "simon_pay",
            "simon_quit", "simon_showToolbar", "simon_hideToolbar", "simon_setCommon", "simon_getConfig",
            "simon_extension"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getId(this, "layout", "norvofen_activity_main"));
        for (String name : BUTTONS) {
            // A name with no matching view gives id 0, findViewById returns null and this call
            // throws, so every entry must exist in the layout.
            findViewById(ResUtil.getId(this, "id", name)).setOnClickListener(this);
        }
        // Must come before the getConfig call below, because Norvofen reads config through the
        // activity it stores here.
        Norvofen.getInstance().onCreate(this, new DefaultCallback() {
            @Override
            public void onCallback(int code, String msg, JSONObject data) {
                print("callback: " + code + " " + msg + (data == null ? "" : " " + data));
            }
        });
        // e.g. platform netsdk adds the buttons of NorvofenNetsdkDemo; platforms without such a class add none
        String platform = Norvofen.getInstance().getConfig("platform");
        try {
            // Only the first letter of the platform value is upper-cased, so "netSdk" becomes
            // NorvofenNetSdkDemo. addButton must be static, because invoke gets a null receiver,
            // and it receives the container and this activity.
            Class.forName("com.norvofen.union.platform.Norvofen" + platform.substring(0, 1).toUpperCase(Locale.ROOT)
                    + platform.substring(1) + "Demo")
                    .getMethod("addButton", LinearLayout.class, Object.class)
                    .invoke(null, findViewById(ResUtil.getId(this, "id", "main_container")), this);
        } catch (ClassNotFoundException e) {
            // A missing class is the normal case and only prints. Any other failure, such as no
            // addButton method or an exception inside it, is rethrown and ends onCreate.
            print("no extra buttons for " + platform);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatch goes by the id's entry name, e.g. "simon_pay", because ids are resolved by name
        // rather than compiled constants. A name that matches no branch does nothing.
        String name = getResources().getResourceEntryName(v.getId());
        Norvofen norvofen = Norvofen.getInstance();
        if (name.equals("simon_login")) {
            norvofen.login();
        } else if (name.equals("simon_logout")) {
            norvofen.logout();
        } else if (name.equals("simon_switchAccount")) {
            norvofen.switchAccount();
        } else if (name.equals("simon_pay")) {
            HashMap<String, String> pay = new HashMap<String, String>();
            // All values are strings. MoneyAmount 600 is 6.00 if counted in fen, as the comment on
            // Norvofen.pay says.
            pay.put("MoneyAmount", "600");
            pay.put("ProductName", "60钻石");
            pay.put("ProductDescript", "60颗钻石");
            pay.put("RoleName", "测试角色");
            pay.put("LtReserve", "demo_reserve");
            norvofen.pay(pay);
        } else if (name.equals("simon_quit")) {
            norvofen.quit();
        } else if (name.equals("simon_showToolbar")) {
            norvofen.showToolbar();
        } else if (name.equals("simon_hideToolbar")) {
            norvofen.hideToolbar();
        } else if (name.equals("simon_setCommon")) {
            HashMap<String, String> common = new HashMap<String, String>();
            common.put("roleId", "1");
            common.put("roleName", "测试角色");
            common.put("serverId", "1");
            norvofen.setCommon(common);
        } else if (name.equals("simon_getConfig")) {
            print("config platform=" + norvofen.getConfig("platform"));
        } else if (name.equals("simon_extension")) {
            norvofen.extension("demo_extension", "{}");
        }
    }

    private static void print(String line) {
        Log.d(TAG, line);
        System.out.println(line);
    }

    @Override
    protected void onStart() {
        // Every lifecycle override below calls super first and then Norvofen, which decides
        // whether the adapter, the extensions or both receive it.
        super.onStart();
        Norvofen.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Norvofen.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Norvofen.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Norvofen.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Norvofen.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Norvofen.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Norvofen.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Norvofen.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Norvofen.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Norvofen.getInstance().onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Norvofen.getInstance().onConfigurationChanged(newConfig);
    }
}
