// Stand-in for the app's embedded Lua VM (not in the tree): a Lua function value, wrapping a LuaJ function.
// Called through f.a(c_2, ...); two wrappers of one function are equal.
package d.a.a.c;

import org.luaj.vm2.LuaFunction;

public class c_2 {
    final LuaFunction fn;

    c_2(final LuaFunction fn) {
        this.fn = fn;
    }

    @Override
    public boolean equals(final Object o) {
        return o instanceof c_2 && ((c_2) o).fn == fn;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(fn);
    }
}
