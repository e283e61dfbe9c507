// Stand-in for the app's embedded Lua VM (not in the tree): the chunk loader, handing the work to LuaJ.
// A chunk whose first byte is ESC (0x1B) is LuaJ's binary form, anything else is Lua source, whatever name
// or flag the caller gives, so scripts can ship as source. A chunk that does not load is an IOException.
package d.a.a.c;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.luaj.vm2.LoadState;
import org.luaj.vm2.LuaClosure;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.Prototype;
import org.luaj.vm2.compiler.LuaC;

public class e_2 {
    public static c_2 a(final InputStream in, final g env) throws IOException {
        return a(in, "chunk", env);
    }

    public static c_2 a(final InputStream in, final String name, final g env) throws IOException {
        final InputStream s = new BufferedInputStream(in);
        s.mark(1);
        final boolean binary = s.read() == 0x1B;
        s.reset();
        try {
            final Prototype p = binary ? LoadState.undump(s, name) : LuaC.instance.compile(s, name);
            if (p == null) throw new IOException("not a chunk: " + name);
            return new c_2(new LuaClosure(p, h.toLua(env)));
        } catch (LuaError e) {
            throw new IOException(e.getMessage(), e);
        }
    }
}
