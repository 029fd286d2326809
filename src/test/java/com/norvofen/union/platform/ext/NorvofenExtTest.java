/*
 * Tests how NorvofenExt turns the comma-separated extAdapter config into adapter objects, and the
 * config values an AdapterExt reads in initApp. Config is changed through reflection on
 * PropertyUtil's loaded Properties after a reset. The static CALLS list of the probe is cleared
 * before each test.
 */
package com.norvofen.union.platform.ext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.norvofen.Env;
import com.norvofen.union.platform.ext.adapter.AdapterExtNull;
import com.norvofen.union.platform.ext.adapter.AdapterExtProbe;
import com.norvofen.union.util.PropertyUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** How extension adapters are made from config extAdapter, and the config they read. */
@RunWith(RobolectricTestRunner.class)
public class NorvofenExtTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AdapterExtProbe.CALLS.clear();
    }

    private static Properties config() throws Exception {
        // Reads PropertyUtil's private loaded config by reflection, so tests can change values
        // after Env.reset.
        return (Properties) Env.get("com.norvofen.union.util.PropertyUtil", "mConfigTxt");
    }

    @Test
    public void namesMapToAdaptersWithFallback() throws Exception {
        // Names are trimmed and blanks dropped, leaving probe, nope and x.y. The two unknown names
        // each fall back to AdapterExtNull.
        Env.reset("extAdapter= probe ,, nope,  ,x.y");
        NorvofenExt.initApp(app);
        List<?> adapters = (List<?>) Env.get(NorvofenExt.class.getName(), "adapters");
        assertEquals(3, adapters.size());
        assertTrue(adapters.get(0) instanceof AdapterExtProbe);
        assertSame(AdapterExtNull.class, adapters.get(1).getClass());
        assertSame(AdapterExtNull.class, adapters.get(2).getClass());

        // the list is built once; each later initApp still reaches every adapter
        config().setProperty("extAdapter", "");
        NorvofenExt.initApp(app);
        assertSame(adapters, Env.get(NorvofenExt.class.getName(), "adapters"));
        // initApp passes true for the main process in this environment, once per call.
        assertEquals(Arrays.asList("initApp true", "initApp true"), AdapterExtProbe.CALLS);
    }

    @Test
    public void configDefaultsAndDebugOnlyForExactTrue() throws Exception {
        // Only the exact string "true" turns debug on, so "TRUE" does not.
        Env.reset("norvofen_debug=TRUE");
        config().remove("lt_appid");
        assertEquals("dflt", PropertyUtil.getConfig(app, "lt_appid", "dflt"));
        AdapterExt adapter = new AdapterExtProbe();
        adapter.initApp(app, false);
        // A missing lt_appid reads as empty, and the channel id falls back to "20001".
        assertEquals("", adapter.mLtAppId);
        assertEquals("20001", adapter.mLtChannelId);
        assertFalse(adapter.isDebug());
        // isMainProcess reflects the false passed to initApp.
        assertFalse(adapter.isMainProcess());

        config().remove("norvofen_debug");
        adapter.initApp(app, false);
        assertFalse(adapter.isDebug());
        config().setProperty("norvofen_debug", "true");
        adapter.initApp(app, false);
        assertTrue(adapter.isDebug());
    }
}
