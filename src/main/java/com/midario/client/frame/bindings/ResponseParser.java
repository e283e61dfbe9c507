/*
 * Turns a byte array of script source into a table and reads typed values out of tables.
 * parseTable passes the bytes to d.a.a.a.a.a_2.load with the environment of a new d.a.a.c.f. It
 * runs the result through sv.call and returns the table the chunk left under "data", or null on
 * any failure. The getter helpers return null, or the supplied default, when the table is null,
 * the key is absent or the value has another type. toVector and toTableList turn numeric keys into
 * 0-based positions, and toLuaString writes a table out recursively and logs the text.
 */
package com.midario.client.frame.bindings;

import android.annotation.SuppressLint;

import com.midario.client.frame.data.Logger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;


/**
 * response parser.
 */
public final class ResponseParser {


    /**
     * Returns null when load throws an IOException; that null is still passed on to sv.call, and
     * any exception from there is caught in parseTableNamed, which then returns null.
     */
    private static d.a.a.c.c_2 parseChunk(final byte[] response, final d.a.a.c.f sv, final String name) {
        d.a.a.c.c_2 chunk = null;
        try {
            chunk = d.a.a.a.a.a_2.load(new ByteArrayInputStream(response), name, sv.getEnvironment());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return chunk;
    }


    /**
     * getSubTable.
     * @param dt d.a.a.c.g
     * @param key Object
     * @return d.a.a.c.g
     */
    public static d.a.a.c.g getSubTable(final d.a.a.c.g dt, final Object key) {
        d.a.a.c.g dt1 = null;
        // Returns null for a null table, a missing key, or a value that is not a d.a.a.c.g.
        if (dt == null) {
            // do nothing
        } else {
            Object obj = dt.get(key);
            if (obj == null || !(obj instanceof d.a.a.c.g)) {
                // do nothing
            } else {
                dt1 = (d.a.a.c.g) obj;
            }
        }
        return dt1;
    }

    /**
     * functin parseTable.
     */
    public static d.a.a.c.g parseTable(final byte[] data) {
        return parseTableNamed(data, "stringToLuaTable");
    }

    private static d.a.a.c.g parseTableNamed(final byte[] data, final String chunkName) {
        // A new d.a.a.c.f is created for each call, and nothing from it is kept once the method
        // returns.
        d.a.a.c.f sv = new d.a.a.c.f();
        try {
            d.a.a.c.c_2 f = parseChunk(data, sv, chunkName);
            sv.call(f, null, null, null);
            // Only the value stored under "data" in that environment is returned, and only when it
            // is a table; for example, source that assigns data = {a=1} yields that table.
            return getSubTable(sv.getEnvironment(), "data");
        } catch (Exception e) {
            // do nothing
        }
        return null;
    }

    /**
     * getInteger.
     * @param dt d.a.a.c.g
     * @param key String
     * @return Integer
     */
    @SuppressLint("UseValueOf")
    public static Integer getInteger(final d.a.a.c.g dt, final String key) {
        Integer result = null;
        if (dt != null) {
            Object obj = dt.get(key);
            if (obj != null && (obj instanceof Double)) {
                // Numbers arrive as Double. longValue truncates toward zero and the int cast keeps
                // the low 32 bits, so 3.9 gives 3 and -2.5 gives -2.
                int therValue = (int) ((Double) obj).longValue();
                result = new Integer(therValue);
            }
        }
        return result;
    }

    /**
     * getString.
     * @param dt d.a.a.c.g
     * @param key String
     * @param defaultValue String
     * @return String
     */
    public static String getString(final d.a.a.c.g dt, final String key, final String defaultValue) {
        String result = defaultValue;
        if (dt != null) {
            Object therValue = dt.get(key);
            if (therValue != null) {
                // A value of another type, such as a number, yields defaultValue rather than being
                // converted.
                if (therValue instanceof String) {
                    result = (String) therValue;
                }
            }
        }
        return result;
    }

    /**
     * toVector.
     * @param dt d.a.a.c.g
     * @return Vector
     */
    public static Vector<?> toVector(final d.a.a.c.g dt) {
        Vector<Object> v = null;
        if (dt == null) {
            // do nothing
        } else {
            v = new Vector<Object>();
            Object key = null;
            // Each pass hands the previous key to next, starting from null, and the walk ends when
            // next returns null. Keys that are not Double are ignored.
            while ((key = dt.next(key)) != null) {
                if (key instanceof Double) {
                    Object value = null;
                    // Numeric keys map to 0-based positions, and setSize pads gaps with null. For
                    // example, keys 1 and 3 give [v1, null, v3].
                    int index = (int) d.a.a.c.f.toDouble(key) - 1;
                    value = dt.get(key);
                    if (value != null) {
                        if (v.size() <= index) {
                            v.setSize(index + 1);
                        }
                        v.setElementAt(value, index);

                    }
                }
            }
        }
        return v;
    }

    /**
     * getBoolean.
     * @param dt d.a.a.c.g
     * @param key String
     * @return Boolean
     */
    public static Boolean getBoolean(final d.a.a.c.g dt, final String key) {
        Boolean result = null;
        if (dt == null) {
            // do nothing
        } else {
            Object obj = dt.get(key);
            if (obj == null || !(obj instanceof Boolean)) {
                // do nothing
            } else {
                result = (Boolean) obj;
            }
        }
        return result;
    }

    /**
     * toLuaString.
     * @param dt d.a.a.c.g
     * @return String
     */
    public static String toLuaString(final d.a.a.c.g dt) {
        // Non-numeric keys are written first as key=value. Double keys are skipped in this loop
        // and emitted afterwards, from toVector, as bare values in index order. For example, a
        // table with 1 at key 1 and 2 at key x gives {x=2.0,1.0,}, and null gaps from toVector
        // print as null.
        StringBuffer sb = new StringBuffer("{");
        Object key = null;
        while ((key = dt.next(key)) != null) {
            if (key instanceof Double) {
                // do nothing
            } else {
                sb.append(key).append("=");
                Object value = dt.get(key);
                if (value instanceof d.a.a.c.g) {
                    // Nested tables recurse, and each nested call also logs its own text under the
                    // tag "LuaTable".
                    sb.append(toLuaString((d.a.a.c.g) value));
                } else if (value instanceof String) {
                    sb.append("\"").append(value).append("\"");
                } else {
                    sb.append(value);
                }
                sb.append(",");
            }
        }
        Vector<?> v = toVector(dt);
        for (int i = 0; i < v.size(); i++) {
            Object value = v.elementAt(i);
            if (value instanceof d.a.a.c.g) {
                sb.append(toLuaString((d.a.a.c.g) value));
            } else if (value instanceof String) {
                sb.append("\"").append(value).append("\"");
            } else {
                sb.append(value);
            }
            sb.append(",");
        }
        sb.append("}");
        Logger.logDebug("LuaTable", sb.toString());
        return sb.toString();
    }

    /**
     * getFunction.
     * @param dt d.a.a.c.g
     * @param key String
     * @return d.a.a.c.c_2
     */
    public static d.a.a.c.c_2 getFunction(final d.a.a.c.g dt, final String key) {
        d.a.a.c.c_2 f = null;
        if (dt == null) {
            // do nothing
        } else {
            Object obj = dt.get(key);
            if (obj == null || !(obj instanceof d.a.a.c.c_2)) {
                // do nothing
            } else {
                f = (d.a.a.c.c_2) obj;
            }
        }
        return f;
    }

    /**
     * toTableList.
     * @param dt d.a.a.c.g
     * @return Vector
     */
    public static Vector<d.a.a.c.g> toTableList(final d.a.a.c.g dt) {
        Vector<d.a.a.c.g> v = null;
        if (dt == null) {
            // do nothing
        } else {
            v = new Vector<d.a.a.c.g>();
            Object key = null;
            while ((key = dt.next(key)) != null) {
                if (key instanceof Double) {
                    // Uses the same 1-based to 0-based mapping as toVector, but only table values
                    // are placed; keys holding other values leave null gaps.
                    int index = (int) d.a.a.c.f.toDouble(key) - 1;
                    d.a.a.c.g t = getSubTable(dt, key);
                    if (t != null) {
                        if (v.size() <= index) {
                            v.setSize(index + 1);
                        }
                        v.setElementAt(t, index);
                    }
                }
            }
        }
        return v;
    }

}
