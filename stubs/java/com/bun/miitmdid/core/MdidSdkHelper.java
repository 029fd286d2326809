// Stand-in for the device's OAID (MSA) service, which only a real device provides.
// It hands the listener one random identifier, made once per process, from a background thread.
package com.bun.miitmdid.core;

import android.content.Context;

import java.util.UUID;

public class MdidSdkHelper {
    private static final String OAID = UUID.randomUUID().toString();

    public interface Listener {
        void onOaid(String oaid);
    }

    public static void getOaid(Context ctx, final Listener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.onOaid(OAID);
            }
        }, "oaid").start();
    }
}
