// Stand-in for the host: a named-value NBT compound (bytes, ints, doubles, strings and compounds).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class CompoundTag {
    private static final byte BYTE = 1, INT = 3, DOUBLE = 6, STRING = 8, COMPOUND = 10, END = 0;

    /**
     * Entries keep insertion order here, where the host's compound sits on a hash map, and only
     * bytes, ints, doubles, strings and compounds can be stored, not longs, floats, lists or
     * arrays.
     */
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void m_128379_(String key, boolean value) {
        values.put(key, (byte) (value ? 1 : 0));
    }

    public void m_128347_(String key, double value) {
        values.put(key, value);
    }

    public void m_128405_(String key, int value) {
        values.put(key, value);
    }

    public void m_128359_(String key, String value) {
        values.put(key, value);
    }

    public void m_128365_(String key, CompoundTag value) {
        values.put(key, value);
    }

    private Number number(String key) {
        return values.get(key) instanceof Number n ? n : 0;
    }

    public boolean m_128471_(String key) {
        return number(key).byteValue() != 0;
    }

    public double m_128459_(String key) {
        return number(key).doubleValue();
    }

    public int m_128451_(String key) {
        return number(key).intValue();
    }

    public String m_128461_(String key) {
        return values.get(key) instanceof String s ? s : "";
    }

    public CompoundTag m_128469_(String key) {
        return values.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public boolean m_128441_(String key) {
        return values.containsKey(key);
    }

    public void m_128473_(String key) {
        values.remove(key);
    }

    /** The live key set: removing from it removes the entries. */
    public Set<String> m_128431_() {
        return values.keySet();
    }

    public CompoundTag m_128391_(CompoundTag other) {
        other.values.forEach((key, value) -> {
            if (value instanceof CompoundTag theirs && values.get(key) instanceof CompoundTag mine) {
                mine.m_128391_(theirs);
            } else {
                values.put(key, value instanceof CompoundTag theirs ? theirs.copy() : value);
            }
        });
        return this;
    }

    public CompoundTag copy() {
        return new CompoundTag().m_128391_(this);
    }

    public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Object value = entry.getValue();
            byte type = value instanceof Byte ? BYTE : value instanceof Integer ? INT : value instanceof Double ? DOUBLE
                    : value instanceof String ? STRING : COMPOUND;
            out.writeByte(type);
            out.writeUTF(entry.getKey());
            switch (type) {
                case BYTE -> out.writeByte((Byte) value);
                case INT -> out.writeInt((Integer) value);
                case DOUBLE -> out.writeDouble((Double) value);
                case STRING -> out.writeUTF((String) value);
                default -> ((CompoundTag) value).write(out);
            }
        }
        out.writeByte(END);
    }

    public static CompoundTag read(DataInput in) throws IOException {
        CompoundTag tag = new CompoundTag();
        for (byte type = in.readByte(); type != END; type = in.readByte()) {
            String key = in.readUTF();
            tag.values.put(key, switch (type) {
                case BYTE -> in.readByte();
                case INT -> in.readInt();
                case DOUBLE -> in.readDouble();
                case STRING -> in.readUTF();
                case COMPOUND -> read(in);
                default -> throw new IOException("Unknown tag type " + type);
            });
        }
        return tag;
    }

    @Override
    public String toString() {
        // Keys are neither sorted nor quoted and strings are not escaped, so this is not the
        // host's SNBT text.
        return values.entrySet().stream().map(e -> e.getKey() + ":" + (e.getValue() instanceof Byte b ? b + "b"
                : e.getValue() instanceof Double d ? d + "d"
                : e.getValue() instanceof String s ? "\"" + s + "\"" : e.getValue()))
                .collect(Collectors.joining(",", "{", "}"));
    }
}
