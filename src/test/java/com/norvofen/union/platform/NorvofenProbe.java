/*
 * A probe adapter for config platform=probe that keeps the demo adapter's behaviour but records
 * the lifecycle calls it receives. It writes to the same list as the extension probe, so their
 * relative order can be checked.
 */
package com.norvofen.union.platform;

import android.app.Activity;
import android.content.Intent;

import com.norvofen.union.platform.ext.adapter.AdapterExtProbe;

/** Test-only platform adapter (config platform=probe): the demo adapter, recording the lifecycle calls it gets. */
public class NorvofenProbe extends NorvofenDemo {
    /**
     * These overrides do not call super, so the demo's own handling of resume, pause and destroy
     * is replaced by recording alone.
     */
    @Override public void onResume(Activity activity) { AdapterExtProbe.CALLS.add("adapter onResume"); }
    @Override public void onPause() { AdapterExtProbe.CALLS.add("adapter onPause"); }
    @Override public void onDestroy() { AdapterExtProbe.CALLS.add("adapter onDestroy"); }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request and result codes are recorded, so a test can check that they were forwarded
        // unchanged.
        AdapterExtProbe.CALLS.add("adapter onActivityResult " + requestCode + " " + resultCode);
    }
}
