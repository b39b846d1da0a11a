// Stand-in for the host: a change to an attribute's value, keyed by UUID.
package net.minecraft.world.entity.ai.attributes;

import java.util.UUID;

public record AttributeModifier(UUID id, String name, double amount, Operation operation) {
    public enum Operation { ADDITION }

    public double m_22218_() {
        return amount;
    }
}
