/*
 * Executes Lua chunks in a freshly reset DataCodec bound to a Robolectric BaseActivity, then reads
 * their globals back from Java. Scripts call the sec, util, dm and global tables. runScript hands
 * back what a chunk assigns to data instead of leaving it as a global. Failing chunks are caught
 * inside the codec, so later runs still work.
 */
package com.midario.client.frame.bindings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.ClientEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Lua chunks run through DataCodec, the way the frame runs scripts and server replies. */
@RunWith(RobolectricTestRunner.class)
public class DataCodecTest {
    private DataCodec codec;

    @Before
    public void startEngine() {
        // Both singletons are reset before the activity is built, so state from an earlier test is
        // gone before init binds the engine to this host; the codec is fetched only after init.
        ClientEngine.getInstance().reset();
        DataCodec.reset();
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        ClientEngine.getInstance().init(host, "3.6", "http://127.0.0.1:9/service/", "http://127.0.0.1:9/service/", "KJCZ");
        codec = DataCodec.getInstance();
    }

    private void run(String script) throws Exception {
        codec.execute(script.getBytes("UTF-8"), false, "test");
    }

    @Test
    public void scriptReachesTheLibraryTables() throws Exception {
        run("md5 = sec.md5('abc')\n"
                + "numberAsString = sec.md5(123) == sec.md5('123')\n"
                + "ok, err = pcall(sec.md5, {})\n"
                + "len = util.getStrLen('中文a', 'GBK')\n"
                + "enc = util.urlEncoder('a b&c=中')\n"
                + "dec = util.urlDecoder(enc)\n"
                + "dm.save('card', { bank = 'ICBC' })\n"
                + "bank = dm.read('card').bank\n"
                + "platform = global.platform");
        assertEquals("900150983cd24fb0d6963f7d28e17f72", ((String) codec.getGlobal("md5")).toLowerCase());
        // Lua turns the number 123 into the string '123' before hashing, so both calls give the
        // same digest.
        assertEquals(Boolean.TRUE, codec.getGlobal("numberAsString"));
        // A table argument makes sec.md5 raise a Lua argument error, which pcall turns into false
        // plus the message checked next.
        assertEquals(Boolean.FALSE, codec.getGlobal("ok"));
        assertTrue((String) codec.getGlobal("err"), ((String) codec.getGlobal("err")).contains("bad argument #1 to 'md5'"));
        // GBK takes two bytes per Chinese character, so '中文a' counts 2 + 2 + 1 = 5. The encoder
        // writes the space as '+', '&' and '=' as %26 and %3D, and 中 as its three UTF-8 bytes.
        assertEquals(5.0, codec.getGlobal("len"));
        assertEquals("a+b%26c%3D%E4%B8%AD", codec.getGlobal("enc"));
        assertEquals("a b&c=中", codec.getGlobal("dec"));
        assertEquals("ICBC", codec.getGlobal("bank"));
        assertEquals("ANDROID", codec.getGlobal("platform"));
    }

    @Test
    public void serverReplyDecodesToItsDataTable() throws Exception {
        d.a.a.c.g data = codec.runScript(("data = { errCode = '00', bills = { { month = '201401', amt = 12.5 }, { month = '201402' } } }")
                .getBytes("UTF-8"), false, "NetData.getResultData");
        // Strings in the chunk come back as strings and numbers as doubles (12.5), and the final
        // assertion shows the data assignment is not left among the globals.
        assertEquals("00", data.a("errCode"));
        d.a.a.c.g bills = (d.a.a.c.g) data.a("bills");
        assertEquals(2, bills.b());
        assertEquals(12.5, ((d.a.a.c.g) bills.a(1)).a("amt"));
        assertEquals("201402", ((d.a.a.c.g) bills.a(2)).a("month"));
        assertNull(codec.getGlobal("data"));
    }

    @Test
    public void scriptErrorsStayInTheScript() throws Exception {
        run("error('boom')");
        run("this is not lua");
        // A chunk that fails to compile still yields a value, whose b() is 0 where the two-bill
        // list above gave 2; callGlobal of an undefined name gives null.
        assertEquals(0, codec.runScript("data = {".getBytes("UTF-8"), false, "bad").b());
        assertNull(codec.callGlobal("missing", new Object[0]));
        run("after = 1");
        assertEquals(1.0, codec.getGlobal("after"));
    }
}
