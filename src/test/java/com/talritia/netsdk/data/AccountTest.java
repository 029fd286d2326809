/*
 * Checks that saved accounts round-trip through Account's private serializers and then drive the
 * login screen. Env.get reaches those serializers by field name. The first test logs in, reads the
 * bytes BinCenter keeps under Account.User and decodes them, then puts the decoded list into a
 * fresh start's "users" field. The second test writes bytes in an older three-string layout and
 * decodes them with the same serializers. The third hands Account an unreadable file before the
 * class is first used.
 */
package com.talritia.netsdk.data;

import static com.talritia.netsdk.Ui.*;
import static org.junit.Assert.*;

import android.widget.CheckBox;

import com.norvofen.Env;
import com.twitter.serial.serializer.CollectionSerializers;
import com.twitter.serial.serializer.ObjectSerializer;
import com.twitter.serial.serializer.SerializationContext;
import com.twitter.serial.serializer.Serializer;
import com.twitter.serial.stream.SerializerInput;
import com.twitter.serial.stream.SerializerOutput;
import com.twitter.serial.stream.bytebuffer.ByteBufferSerial;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Env.get and Env.set take this class name to reach Account's private static fields "serial",
     * "userSerializers" and "users".
     */
    private static final String ACCOUNT = "com.talritia.netsdk.data.Account";

    /** The saved accounts file read back with Account's serializers, as its static init does, serves a new start. */
    @Test
    @SuppressWarnings("unchecked")
    public void savedAccountsSurviveRestart() throws Exception {
        // showPrivacy=0 lets quickLogin run without the privacy dialog, yet the saved privacy
        // still reads "1" below.
        start("showFloat=0", "showPrivacy=0");
        JSONObject content = quickLogin();
        // The raw bytes come from the same BinCenter store under the Account.User key, so the
        // decoding below sees exactly what was written.
        byte[] file = BinCenter.instance().read(Account.User.class);
        // Account's own ByteBufferSerial and list serializer do the decoding, so the test fails if
        // the written format and the reader drift apart.
        List<Account.User> back = ((ByteBufferSerial) Env.get(ACCOUNT, "serial"))
                .fromByteArray(file, (Serializer<List<Account.User>>) Env.get(ACCOUNT, "userSerializers"));
        assertEquals(1, back.size());
        assertEquals(content.getString("uid"), back.get(0).uid);
        assertEquals(content.getString("uname"), back.get(0).name);
        assertEquals(content.getString("password"), back.get(0).pwd);
        assertEquals("1", back.get(0).privacy);

        // This start leaves the privacy setting at its default, so the dialog would be asked for
        // unless the restored privacy counts as agreed.
        start("showFloat=0");
        // Setting "users" after start replaces whatever list the new start holds, so the screen
        // works from the decoded copy.
        Env.set(ACCOUNT, "users", back);
        click("simon_login");
        assertEquals(content.getString("uname"), text("login_username"));
        assertEquals(content.getString("password"), text("login_password"));
        click("login_button_1"); // privacy agreed before: no dialog
        // The uid in the game's login callback must match the saved one, showing that the restored
        // name and password reached the server.
        assertEquals(content.getString("uid"), waitCall(10, "登录成功").getJSONObject("content").getString("uid"));
    }

    /** Data saved before the privacy field existed reads back with privacy "", so the login asks again. */
    @Test
    @SuppressWarnings("unchecked")
    public void oldDataWithoutPrivacy() throws Exception {
        start("showFloat=0");
        // The old layout wrote three strings per user (uid, name, password) with nothing after
        // them. Only serializeObject matters, since these bytes are read back through Account's
        // serializers instead.
        ObjectSerializer<String> old = new ObjectSerializer<String>() {
            @Override
            protected void serializeObject(SerializationContext c, SerializerOutput o, String name) throws IOException {
                o.writeString("7");
                o.writeString(name);
                o.writeString("oldpass1");
            }

            @Override
            protected String deserializeObject(SerializationContext c, SerializerInput i, int v) {
                return null;
            }
        };
        ByteBufferSerial serial = (ByteBufferSerial) Env.get(ACCOUNT, "serial");
        // The library's list serializer wraps the one-element list, so the bytes carry the same
        // list framing the current reader expects.
        byte[] file = serial.toByteArray(Arrays.asList("olduser1"), CollectionSerializers.getListSerializer(old));
        List<Account.User> back = serial.fromByteArray(file, (Serializer<List<Account.User>>) Env.get(ACCOUNT, "userSerializers"));
        assertEquals("oldpass1", back.get(0).pwd);
        // The reader tolerates the missing trailing field and leaves privacy as the empty string
        // instead of "1".
        assertEquals("", back.get(0).privacy);
        Env.set(ACCOUNT, "users", back);
        click("simon_login");
        assertEquals("olduser1", text("login_username"));
        // With that empty privacy the box starts unchecked, and pressing login opens the privacy
        // dialog whose agree button is awaited.
        assertFalse(((CheckBox) find("login_privacy_button_1")).isChecked());
        click("login_button_1");
        waitFor("joysdk_userprivacy_agree");
    }

    /** An accounts file that can't be read back gives an empty account list, which takes new accounts. */
    @Test
    @Config(instrumentedPackages = "com.talritia.netsdk.data") // a sandbox of its own: Account loads here, reading the file
    public void unreadableAccountsFileStartsEmpty() {
        // BinCenter gets the application context before save, and the three bytes are not a valid
        // serialized list.
        BinCenter.instance().init(RuntimeEnvironment.getApplication());
        BinCenter.instance().save(Account.User.class, new byte[] {1, 2, 3});
        // In this sandbox Account first loads here, reading the file; the bad bytes must leave an
        // empty list instead of an exception.
        assertTrue(Account.isEmpty());
        // Adding and then reading the latest user shows that the empty list still accepts
        // accounts.
        Account.add("7", "user07", "secret7");
        assertEquals("user07", Account.getLasterUser().name);
    }
}
