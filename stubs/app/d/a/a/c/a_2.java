// Stand-in for the app's embedded Lua VM (not in the tree): a function written in Java, callable from Lua
// once stored in a table. It reads its arguments from the frame, pushes its results there and returns how
// many it pushed (0 or less: none). LuaJ calls it through b_2.JavaFunction.
package d.a.a.c;

public interface a_2 {
    int a(b_2 frame, int nArgs);
}
