/*
 * A String-keyed HashMapNull whose Object-key methods send null and String keys to the superclass.
 * Keys of any other type are rejected without touching the map. The key, value and entry views and
 * size also route through the superclass. DownLoadActivity uses an empty one only as the seed of
 * its download chain.
 */
package com.quavivel.jisudaozhang360xinyhnew.activity;

import com.quavivel.jisudaozhang360xinyhnew.network.HashMapNull;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public final class DownloadPdfRequest extends HashMapNull {
    @Override
    public final boolean containsKey(Object key) {
        // The cast selects the String overload below. For example, containsKey(5) is false, and
        // get(5) and remove(5) return null.
        return key == null || key instanceof String ? this.containsKey((String) key) : false;
    }

    public boolean containsKey(String key) {
        return super.containsKey(key);
    }

    public Set<String> getKeys() {
        return super.keySet();
    }

    public Set<Map.Entry<String, Object>> getEntries() {
        return super.entrySet();
    }

    @Override
    public final Object get(Object key) {
        return key == null || key instanceof String ? this.get((String) key) : null;
    }

    public Object get(String key) {
        return super.get(key);
    }

    public Collection<Object> getValues() {
        return super.values();
    }

    @Override
    public final Object getOrDefault(Object key, Object defaultValue) {
        // A non-String key returns the caller's default, so getOrDefault(5, "x") returns "x".
        return key == null || key instanceof String ? this.getOrDefault((String) key, defaultValue) : defaultValue;
    }

    public Object getOrDefault(String key, Object defaultValue) {
        return super.getOrDefault(key, defaultValue);
    }

    @Override
    public final Object remove(Object key) {
        return key == null || key instanceof String ? this.remove((String) key) : null;
    }

    public Object remove(String key) {
        return super.remove(key);
    }

    @Override
    public final boolean remove(Object key, Object value) {
        return key == null || key instanceof String ? this.remove((String) key, value) : false;
    }

    public boolean remove(String key, Object value) {
        return super.remove(key, value);
    }

    public int getSize() {
        return super.size();
    }


    @Override
    public final Set<Map.Entry<String, Object>> entrySet()
    {
        // The views delegate to the get methods, which call super directly, so nothing loops back
        // into these overrides.
        return getEntries();
    }

    @Override
    public final Collection<Object> values() {
        return getValues();
    }

    @Override
    public final Set<String> keySet() {
        return getKeys();
    }

    @Override
    public final int size() {
        return getSize();
    }
}
