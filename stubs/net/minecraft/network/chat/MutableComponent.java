// Stand-in for Minecraft's MutableComponent: text with styles and appended siblings.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String literal;
    private final String key;
    private final Object[] args;
    private final Set<ChatFormatting> style = EnumSet.noneOf(ChatFormatting.class);
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public String getKey() { return key; }
    public Set<ChatFormatting> getStyle() { return style; }

    public MutableComponent m_130940_(ChatFormatting f) { style.add(f); return this; }
    public MutableComponent m_130944_(ChatFormatting... f) { Collections.addAll(style, f); return this; }
    public MutableComponent m_7220_(Component c) { siblings.add(c); return this; }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder();
        if (literal != null) {
            sb.append(literal);
        } else {
            Object[] shown = new Object[args.length];
            for (int i = 0; i < args.length; i++) shown[i] = args[i] instanceof Component c ? c.getString() : args[i];
            String pattern = Language.getInstance().getOrDefault(key);
            try {
                // String.format accepts any Java conversion here, whereas Minecraft's translations
                // take only %s, %n$s and %% and show the raw pattern for others such as %d.
                sb.append(String.format(pattern, shown));
            } catch (java.util.IllegalFormatException e) {
                sb.append(pattern);
            }
        }
        for (Component c : siblings) sb.append(c.getString());
        return sb.toString();
    }

    @Override public String toString() { return getString(); }
}
