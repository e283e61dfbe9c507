// Stand-in for the app's embedded Lua VM (not in the tree): the Lua table, handing the work to a LuaJ LuaTable.
// It also holds the conversions between Java values and LuaJ values used by the whole stand-in.
package d.a.a.c;

import org.luaj.vm2.LuaFunction;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;

public class h implements g {
    final LuaTable t;

    public h() {
        this(new LuaTable());
    }

    public h(final byte unused) {
        this(new LuaTable());
    }

    h(final LuaTable t) {
        this.t = t;
    }

    static LuaValue toLua(final Object o) {
        if (o == null) return LuaValue.NIL;
        if (o instanceof String) return LuaValue.valueOf((String) o);
        if (o instanceof Number) return LuaValue.valueOf(((Number) o).doubleValue());
        if (o instanceof Boolean) return LuaValue.valueOf((Boolean) o);
        if (o instanceof h) return ((h) o).t;
        if (o instanceof c_2) return ((c_2) o).fn;
        if (o instanceof a_2) return new b_2.JavaFunction((a_2) o);
        return LuaValue.userdataOf(o);
    }

    static Object toJava(final LuaValue v) {
        switch (v.type()) {
            case LuaValue.TNIL: return null;
            case LuaValue.TNUMBER: return Double.valueOf(v.todouble());
            case LuaValue.TBOOLEAN: return Boolean.valueOf(v.toboolean());
            case LuaValue.TSTRING: return v.tojstring();
            case LuaValue.TTABLE: return new h((LuaTable) v);
            case LuaValue.TFUNCTION: return new c_2((LuaFunction) v);
            case LuaValue.TUSERDATA: return v.touserdata();
            default: return v;
        }
    }

    public Object a(final Object key) {
        return toJava(t.rawget(toLua(key)));
    }

    public Object a(final int index) {
        return toJava(t.rawget(index));
    }

    public void a(final Object key, final Object value) {
        t.rawset(toLua(key), toLua(value));
    }

    public void a(final int index, final Object value) {
        t.rawset(index, toLua(value));
    }

    public int b() {
        return t.rawlen();
    }

    public Object b(final Object key) {
        return toJava(t.next(toLua(key)).arg1());
    }

    public Object get(final Object key) { return a(key); }
    public Object get(final int index) { return a(index); }
    public void put(final Object key, final Object value) { a(key, value); }
    public void put(final int index, final Object value) { a(index, value); }
    public void putAt(final int index, final Object value) { a(index, value); }
    public void putIndexed(final int index, final Object value) { a(index, value); }
    public Object next(final Object key) { return b(key); }
    public Object nextKey(final Object key) { return b(key); }
    public int length() { return b(); }
    public int size() { return b(); }
    public Object getGlobal(final String name) { return a(name); }

    @Override
    public boolean equals(final Object o) {
        return o instanceof h && ((h) o).t == t;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(t);
    }
}
