// Stand-in for the app's embedded Lua VM (not in the tree): the call frame of a Java function called from Lua
// (arguments by 0-based index, pushed results), handing the call itself to LuaJ.
package d.a.a.c;

import java.util.ArrayList;

import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.VarArgFunction;

public class b_2 {
    private final Varargs args;
    private final ArrayList<LuaValue> results = new ArrayList<LuaValue>();

    b_2(final Varargs args) {
        this.args = args;
    }

    public Object a(final int index) {
        return h.toJava(args.arg(index + 1));
    }

    public void a(final Object value) {
        results.add(h.toLua(value));
    }

    public void push(final Object value) {
        a(value);
    }

    // the last n pushed values
    private Varargs results(final int n) {
        if (n <= 0) return LuaValue.NONE;
        final LuaValue[] v = new LuaValue[n];
        for (int i = 0; i < n; i++) {
            final int j = results.size() - n + i;
            v[i] = j >= 0 ? results.get(j) : LuaValue.NIL;
        }
        return LuaValue.varargsOf(v);
    }

    static final class JavaFunction extends VarArgFunction {
        private final a_2 impl;

        JavaFunction(final a_2 impl) {
            this.impl = impl;
        }

        @Override
        public Varargs invoke(final Varargs args) {
            final b_2 frame = new b_2(args);
            return frame.results(impl.a(frame, args.narg()));
        }
    }
}
