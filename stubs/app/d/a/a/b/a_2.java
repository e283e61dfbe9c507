// Stand-in for the app's embedded Lua VM (not in the tree): argument helpers for Java functions called from
// Lua (arguments 1-based). A wrong argument is a LuaError, which LuaJ hands back to the script as an error.
// Types: "string" (a number is accepted), "number" (a numeric string is accepted), "boolean", "table",
// "function", or null for any value.
package d.a.a.b;

import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaValue;

import d.a.a.c.b_2;
import d.a.a.c.c_2;
import d.a.a.c.g;

public class a_2 {
    public static void a(final boolean ok, final String msg) {
        if (!ok) throw new LuaError(msg);
    }

    public static void check(final boolean ok, final String msg) { a(ok, msg); }

    public static Object a(final b_2 frame, final int n, final String type, final String fnName) {
        final Object v = frame.a(n - 1);
        if (type == null) return v;
        final Object r = v == null ? null : coerce(v, type);
        if (r == null) {
            throw new LuaError("bad argument #" + n + " to '" + fnName + "' (" + type + " expected, got " + typeName(v) + ")");
        }
        return r;
    }

    public static Object getArg(final b_2 frame, final int n, final String type, final String fnName) {
        return a(frame, n, type, fnName);
    }

    public static Object a(final b_2 frame, final int n, final String type) {
        return frame.a(n - 1) == null ? null : a(frame, n, type, "?");
    }

    public static Object getOptArg(final b_2 frame, final int n, final String type) { return a(frame, n, type); }

    private static Object coerce(final Object v, final String type) {
        if (type.equals("string")) {
            if (v instanceof String) return v;
            if (v instanceof Double) return LuaValue.valueOf((Double) v).tojstring();
        } else if (type.equals("number")) {
            if (v instanceof Double) return v;
            if (v instanceof String) {
                final LuaValue d = LuaValue.valueOf((String) v).tonumber();
                return d.isnil() ? null : Double.valueOf(d.todouble());
            }
        } else if (type.equals("boolean")) {
            if (v instanceof Boolean) return v;
        } else if (type.equals("table")) {
            if (v instanceof g) return v;
        } else if (type.equals("function")) {
            if (v instanceof c_2) return v;
        }
        return null;
    }

    private static String typeName(final Object v) {
        if (v == null) return "nil";
        if (v instanceof String) return "string";
        if (v instanceof Double) return "number";
        if (v instanceof Boolean) return "boolean";
        if (v instanceof g) return "table";
        if (v instanceof c_2) return "function";
        return "userdata";
    }
}
