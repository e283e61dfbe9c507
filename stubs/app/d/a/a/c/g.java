// Stand-in for the app's embedded Lua VM (not in the tree): a Lua table. The work is handed to LuaJ (see h).
// Keys and values cross as Java objects: numbers as Double, booleans as Boolean, nil as null.
package d.a.a.c;

public interface g {
    Object a(Object key);
    Object a(int index);
    void a(Object key, Object value);
    void a(int index, Object value);
    int b();
    Object b(Object key);

    Object get(Object key);
    Object get(int index);
    void put(Object key, Object value);
    void put(int index, Object value);
    void putAt(int index, Object value);
    void putIndexed(int index, Object value);
    Object next(Object key);
    Object nextKey(Object key);
    int length();
    int size();
    Object getGlobal(String name);
}
