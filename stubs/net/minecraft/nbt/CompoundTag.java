// Stand-in for Minecraft's CompoundTag: named NBT values (primitives kept as Java values).
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    @Override public byte getId() { return 10; }

    public Tag m_128365_(String key, Tag tag) { values.put(key, tag); return tag; }
    public void m_128356_(String key, long v) { values.put(key, v); }
    public void m_128379_(String key, boolean v) { values.put(key, v); }
    public void putInt(String key, int v) { values.put(key, v); }
    public void putFloat(String key, float v) { values.put(key, v); }
    public void putDouble(String key, double v) { values.put(key, v); }
    public void putString(String key, String v) { values.put(key, v); }

    public boolean m_128441_(String key) { return values.containsKey(key); }
    public long m_128454_(String key) { return values.get(key) instanceof Number n ? n.longValue() : 0L; }
    /**
     * Only a value stored by m_128379_ reads true here, whereas Minecraft stores booleans as bytes
     * and reads any nonzero number as true.
     */
    public boolean m_128471_(String key) { return values.get(key) instanceof Boolean b && b; }
    public int getInt(String key) { return values.get(key) instanceof Number n ? n.intValue() : 0; }
    public float getFloat(String key) { return values.get(key) instanceof Number n ? n.floatValue() : 0F; }
    public double getDouble(String key) { return values.get(key) instanceof Number n ? n.doubleValue() : 0D; }
    public String getString(String key) { return values.get(key) instanceof String s ? s : ""; }
    public CompoundTag m_128469_(String key) { return values.get(key) instanceof CompoundTag t ? t : new CompoundTag(); }

    public ListTag m_128437_(String key, int elementType) {
        return values.get(key) instanceof ListTag l && (l.isEmpty() || l.get(0).getId() == elementType) ? l : new ListTag();
    }

    @Override public String toString() { return values.toString(); }
}
