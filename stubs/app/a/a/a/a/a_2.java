// Stand-in for the app's response decompressor (not in the tree), handing the work to java.util.zip:
// gzip (1F 8B), zlib (a valid zlib header) or raw deflate. A body that does not inflate is an IOException.
package a.a.a.a;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

public class a_2 {
    public static byte[] a(final byte[] data) throws IOException {
        final ByteArrayInputStream raw = new ByteArrayInputStream(data);
        final InputStream in;
        if (data.length > 1 && (data[0] & 0xFF) == 0x1F && (data[1] & 0xFF) == 0x8B) {
            in = new GZIPInputStream(raw);
        } else if (data.length > 1 && (data[0] & 0x0F) == 8 && (((data[0] & 0xFF) << 8) | (data[1] & 0xFF)) % 31 == 0) {
            in = new InflaterInputStream(raw);
        } else {
            in = new InflaterInputStream(raw, new Inflater(true));
        }
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final byte[] buf = new byte[4096];
        try {
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } catch (RuntimeException e) {
            throw new IOException(e);
        } finally {
            in.close();
        }
        return out.toByteArray();
    }
}
