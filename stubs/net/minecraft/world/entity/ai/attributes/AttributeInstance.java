// Stand-in for the host: an entity's value of one attribute: base plus addition modifiers.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class AttributeInstance {
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    private double base;

    public AttributeInstance(double base) {
        this.base = base;
    }

    public AttributeModifier m_22111_(UUID id) {
        return modifiers.get(id);
    }

    public void m_22120_(UUID id) {
        modifiers.remove(id);
    }

    public void m_22118_(AttributeModifier modifier) {
        if (modifiers.putIfAbsent(modifier.id(), modifier) != null) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        }
    }

    public double m_22115_() {
        return base;
    }

    public void m_22100_(double value) {
        base = value;
    }

    public double getValue() {
        // Adds the modifiers to the base without clamping, while the host keeps the value within
        // the attribute's range.
        return base + modifiers.values().stream().mapToDouble(AttributeModifier::amount).sum();
    }
}
