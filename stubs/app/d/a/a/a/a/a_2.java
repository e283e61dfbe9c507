// Stand-in for the app's embedded Lua VM (not in the tree): the source loader, handing the work to LuaJ
// through e_2 (which also takes LuaJ's binary form, told apart by its first byte).
package d.a.a.a.a;

import java.io.IOException;
import java.io.InputStream;

import d.a.a.c.c_2;
import d.a.a.c.e_2;
import d.a.a.c.g;

public class a_2 {
    public static c_2 a(final InputStream in, final String chunkName, final g env) throws IOException {
        return e_2.a(in, chunkName, env);
    }

    public static c_2 load(final InputStream in, final String chunkName, final g env) throws IOException {
        return a(in, chunkName, env);
    }
}
