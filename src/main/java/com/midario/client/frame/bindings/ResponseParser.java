package com.midario.client.frame.bindings;

import android.annotation.SuppressLint;

import com.midario.client.frame.data.Logger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

import lua.script.engine.compiler.loader.ChunkLoader;
import lua.script.engine.vm.DataTable;
import lua.script.engine.vm.ResultCallback;
import lua.script.engine.vm.ScriptValue;

/**
 * response parser.
 */
public final class ResponseParser {


    private static ResultCallback parseChunk(final byte[] response, final ScriptValue sv, final String name) {
        ResultCallback chunk = null;
        try {
            chunk = ChunkLoader.load(new ByteArrayInputStream(response), name, sv.getEnvironment());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return chunk;
    }


    /**
     * getSubTable.
     * @param dt DataTable
     * @param key Object
     * @return DataTable
     */
    public static DataTable getSubTable(final DataTable dt, final Object key) {
        DataTable dt1 = null;
        if (dt == null) {
            // do nothing
        } else {
            Object obj = dt.get(key);
            if (obj == null || !(obj instanceof DataTable)) {
                // do nothing
            } else {
                dt1 = (DataTable) obj;
            }
        }
        return dt1;
    }

    /**
     * functin parseTable.
     */
    public static DataTable parseTable(final byte[] data) {
        return parseTableNamed(data, "stringToLuaTable");
    }

    private static DataTable parseTableNamed(final byte[] data, final String chunkName) {
        ScriptValue sv = new ScriptValue();
        try {
            ResultCallback f = parseChunk(data, sv, chunkName);
            sv.call(f, null, null, null);
            return getSubTable(sv.getEnvironment(), "data");
        } catch (Exception e) {
            // do nothing
        }
        return null;
    }

    /**
     * getInteger.
     * @param dt DataTable
     * @param key String
     * @return Integer
     */
    @SuppressLint("UseValueOf")
    public static Integer getInteger(final DataTable dt, final String key) {
        Integer result = null;
        if (dt != null) {
            Object obj = dt.get(key);
            if (obj != null && (obj instanceof Double)) {
                int therValue = (int) ((Double) obj).longValue();
                result = new Integer(therValue);
            }
        }
        return result;
    }

    /**
     * getString.
     * @param dt DataTable
     * @param key String
     * @param defaultValue String
     * @return String
     */
    public static String getString(final DataTable dt, final String key, final String defaultValue) {
        String result = defaultValue;
        if (dt != null) {
            Object therValue = dt.get(key);
            if (therValue != null) {
                if (therValue instanceof String) {
                    result = (String) therValue;
                }
            }
        }
        return result;
    }

    /**
     * toVector.
     * @param dt DataTable
     * @return Vector
     */
    public static Vector<?> toVector(final DataTable dt) {
        Vector<Object> v = null;
        if (dt == null) {
            // do nothing
        } else {
            v = new Vector<Object>();
            Object key = null;
            while ((key = dt.next(key)) != null) {
                if (key instanceof Double) {
                    Object value = null;
                    int index = (int) ScriptValue.toDouble(key) - 1;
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
     * @param dt DataTable
     * @param key String
     * @return Boolean
     */
    public static Boolean getBoolean(final DataTable dt, final String key) {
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
     * @param dt DataTable
     * @return String
     */
    public static String toLuaString(final DataTable dt) {
        StringBuffer sb = new StringBuffer("{");
        Object key = null;
        while ((key = dt.next(key)) != null) {
            if (key instanceof Double) {
                // do nothing
            } else {
                sb.append(key).append("=");
                Object value = dt.get(key);
                if (value instanceof DataTable) {
                    sb.append(toLuaString((DataTable) value));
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
            if (value instanceof DataTable) {
                sb.append(toLuaString((DataTable) value));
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
     * @param dt DataTable
     * @param key String
     * @return ResultCallback
     */
    public static ResultCallback getFunction(final DataTable dt, final String key) {
        ResultCallback f = null;
        if (dt == null) {
            // do nothing
        } else {
            Object obj = dt.get(key);
            if (obj == null || !(obj instanceof ResultCallback)) {
                // do nothing
            } else {
                f = (ResultCallback) obj;
            }
        }
        return f;
    }

    /**
     * toTableList.
     * @param dt DataTable
     * @return Vector
     */
    public static Vector<DataTable> toTableList(final DataTable dt) {
        Vector<DataTable> v = null;
        if (dt == null) {
            // do nothing
        } else {
            v = new Vector<DataTable>();
            Object key = null;
            while ((key = dt.next(key)) != null) {
                if (key instanceof Double) {
                    int index = (int) ScriptValue.toDouble(key) - 1;
                    DataTable t = getSubTable(dt, key);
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
