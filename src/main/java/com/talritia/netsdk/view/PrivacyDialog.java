/*
 * Decides whether a privacy page must be shown and, if so, shows it in a non-cancellable dialog
 * whose WebView loads a URL from a remote config. checkUserPrivacy reports onGo straight away when
 * the caller or the local config skips the check. Otherwise it fetches the config on a background
 * thread and builds the dialog on the UI thread. The dialog's agree button reports onGo and its
 * refuse button onIgnore, each then dismissing the dialog.
 */
package com.talritia.netsdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.norvofen.union.extend.util.FJHttp;
import com.norvofen.union.extend.util.ResUtil;
import com.norvofen.union.util.PropertyUtil;

import java.io.InputStream;
import java.util.Properties;

import org.json.JSONObject;

public class PrivacyDialog extends Dialog implements DialogInterface {

    /**
     * Margins arrive in dp and are converted before being applied to the web container. Its layout
     * params are cast to FrameLayout.LayoutParams, so the layout must give it a FrameLayout
     * parent; when called from checkUserPrivacy, a throw here becomes onGo.
     */
    public PrivacyDialog(final Activity act, String url, int top, int bottom, int left, int right, final Callback callback) {
        super(act, ResUtil.getId(act, "style", "useprivacy_dialog"));
        View root = View.inflate(act, ResUtil.getId(act, "layout", "joysdk_userprivacy"), null);
        RelativeLayout rlWebRoot = root.findViewById(ResUtil.getId(act, "id", "joysdk_userprivacy_root"));
        WebView webView = root.findViewById(ResUtil.getId(act, "id", "joysdk_userprivacy_id"));
        Button agree = root.findViewById(ResUtil.getId(act, "id", "joysdk_userprivacy_agree"));
        Button ignore = root.findViewById(ResUtil.getId(act, "id", "joysdk_userprivacy_refuse"));
        // Each button reports to the callback before dismissing, so the callback runs while the
        // dialog is still showing.
        ignore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onIgnore();
                dismiss();
            }
        });
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onGo();
                dismiss();
            }
        });

        // layout margins
        top = dip2px(act, top);
        bottom = dip2px(act, bottom);
        left = dip2px(act, left);
        right = dip2px(act, right);
        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) rlWebRoot.getLayoutParams();
        p.topMargin = top;
        p.rightMargin = right;
        p.bottomMargin = bottom;
        p.leftMargin = left;
        rlWebRoot.setLayoutParams(p);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(true);
        // A wide viewport with overview mode fits the page to the dialog width, and zoom support
        // is off.
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(false);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportMultipleWindows(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.loadUrl(url);
        setContentView(root);
        // Not cancellable, so back presses and outside taps cannot close it; only the two buttons
        // lead to a callback.
        setCancelable(false);
    }

    /**
     * Rounds dp to the nearest pixel for non-negative input: at density 2.75, 50 dp gives 137.5 +
     * 0.5, which truncates to 138.
     */
    static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public interface Callback {
        void onIgnore();

        void onGo();
    }

    /**
     * Callbacks can arrive on three threads. The caller's thread gets the early skips and
     * onIgnore, the worker thread gets every onGo from the network checks and failures, and the UI
     * thread gets the dialog buttons or a failed show.
     */
    public static void checkUserPrivacy(boolean useDisplay, final Activity act, final Callback callback) {
        // useDisplay=true时，直接跳过
        if (useDisplay) {
            callback.onGo();
            return ;
        }

        // 游戏自行配置不显示
        String showPrivacy = PropertyUtil.getConfig(act, "showPrivacy", "1");
        // A local showPrivacy value of 0 skips the check; the default of 1 leaves it on.
        if ("0".equals(showPrivacy)) {
            callback.onGo();
            return ;
        }

        // {"code":"200","data":{"auto":1,"auto_interval":86400,"bottom":10,"ignore":1,"left":50,"right":50,"top":10,"url":"..."},"msg":"成功","newurl":""}
        try {
            // Server, game and channel ids come from the cha.pro asset. A failure to open or read
            // it reaches the outer catch and reports onIgnore, the only path that does so without
            // the dialog.
            InputStream is = act.getAssets().open("cha.pro");
            Properties prop = new Properties();
            prop.load(is);
            is.close();

            // Missing properties become empty strings. With server S, game G and channel C, the
            // URL is Sgame.info&gameId=G&channelId=C.
            final String checkUrl = String.format("%s%s&gameId=%s&channelId=%s",
                    prop.getProperty("PrivacyServer", ""),
                    "game.info",
                    prop.getProperty("gameId", ""),
                    prop.getProperty("channelId", ""));

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // These are final and assigned only inside the try, whose catch returns, so
                    // they are definitely assigned for the anonymous UI-thread Runnable.
                    final int top;
                    final int bottom;
                    final int left;
                    final int right;
                    final String url;

                    try {
                        // The request is synchronous, which is why it runs on this worker thread
                        // rather than the UI thread.
                        String resp = FJHttp.request(checkUrl, "", "get", "UTF-8", 5000, 10000);
                        JSONObject json = new JSONObject(resp).getJSONObject("data");
                        // Any of these lets the caller through with onGo: ignore equal to 1, no
                        // url, auto equal to 1, or a url that is blank after trimming. Example:
                        // data with auto 1 and a url still skips the dialog.
                        if (json.has("ignore") && json.optInt("ignore", 0) == 1) {
                            callback.onGo();
                            return;
                        }
                        if (!json.has("url") || json.optInt("auto", 0) == 1) {
                            callback.onGo();
                            return;
                        }

                        url = json.optString("url", "").trim();
                        if (url.length() == 0) {
                            callback.onGo();
                            return;
                        }

                        // Missing margins default to 10 dp top and bottom and 50 dp left and
                        // right.
                        top = json.optInt("top", 10);
                        bottom = json.optInt("bottom", 10);
                        left = json.optInt("left", 50);
                        right = json.optInt("right", 50);

                    } catch (Throwable e) {
                        // Network, parse and missing-field errors all fall back to onGo, so server
                        // trouble lets the caller proceed.
                        e.printStackTrace();
                        callback.onGo();
                        return;
                    }

                    try {
                        // The dialog must be built on the UI thread; if creating or showing it
                        // throws there, onGo is reported instead.
                        act.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    new PrivacyDialog(act, url, top, bottom, left, right, callback).show();
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                    callback.onGo();
                                }
                            }
                        });
                    } catch (Throwable e) {
                        e.printStackTrace();
                        callback.onGo();
                    }
                }
            }).start();
        } catch (Throwable e) {
            e.printStackTrace();
            callback.onIgnore();
        }
    }


}
