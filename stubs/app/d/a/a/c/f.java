// Stand-in for the app's embedded Lua VM (not in the tree): a Lua state (its globals table and calls into
// Lua functions), handing the work to LuaJ Globals. The libraries opened to scripts leave out LuaJ's luajava
// and io, since server replies run as code. Calls into one state are serialised.
package d.a.a.c;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LoadState;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.compiler.LuaC;
import org.luaj.vm2.lib.BaseLib;
import org.luaj.vm2.lib.Bit32Lib;
import org.luaj.vm2.lib.CoroutineLib;
import org.luaj.vm2.lib.OneArgFunction;
import org.luaj.vm2.lib.PackageLib;
import org.luaj.vm2.lib.StringLib;
import org.luaj.vm2.lib.TableLib;
import org.luaj.vm2.lib.jse.JseMathLib;
import org.luaj.vm2.lib.OsLib;

public class f {
    private final h globals;

    public f() {
        final Globals g = new Globals();
        g.load(new BaseLib());
        g.load(new PackageLib());
        g.load(new Bit32Lib());
        g.load(new TableLib());
        g.load(new StringLib());
        g.load(new CoroutineLib());
        g.load(new JseMathLib());
        g.load(new OsLib());
        LoadState.install(g);
        LuaC.install(g);
        g.get("package").get("searchers").set(3, LuaValue.NIL); // require must not load Java classes
        // Lua 5.1 names
        g.set("unpack", g.get("table").get("unpack"));
        g.set("loadstring", g.get("load"));
        g.get("table").set("getn", new OneArgFunction() {
            public LuaValue call(final LuaValue t) {
                return LuaValue.valueOf(t.checktable().rawlen());
            }
        });
        this.globals = new h(g);
    }

    public g a() {
        return globals;
    }

    public g getEnvironment() { return globals; }
    public g getGlobals() { return globals; }
    public g getValue() { return globals; }

    // calls fn and returns its first result
    public synchronized Object a(final c_2 fn, final Object[] args) {
        final LuaValue[] v = new LuaValue[args == null ? 0 : args.length];
        for (int i = 0; i < v.length; i++) {
            v[i] = h.toLua(args[i]);
        }
        final Varargs r = fn.fn.invoke(LuaValue.varargsOf(v));
        return h.toJava(r.arg1());
    }

    // up to three arguments; trailing nulls are not passed
    public Object a(final c_2 fn, final Object a1, final Object a2, final Object a3) {
        final Object[] all = { a1, a2, a3 };
        int n = all.length;
        while (n > 0 && all[n - 1] == null) n--;
        final Object[] args = new Object[n];
        System.arraycopy(all, 0, args, 0, n);
        return a(fn, args);
    }

    public Object call(final c_2 fn, final Object a1, final Object a2, final Object a3) {
        return a(fn, a1, a2, a3);
    }

    public static Boolean a(final boolean b) {
        return Boolean.valueOf(b);
    }

    public static Boolean toBoolean(final boolean b) { return a(b); }
    public static Boolean fromBoolean(final boolean b) { return a(b); }

    public static Double a(final long n) {
        return Double.valueOf(n);
    }

    public static Double valueOf(final long n) { return a(n); }
    public static Double ofNumber(final long n) { return a(n); }

    // a number, or a string holding one, as a double; anything else is a LuaError
    public static double toDouble(final Object o) {
        return h.toLua(o).checkdouble();
    }
}
