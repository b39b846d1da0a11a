// Stand-in for the host: vanilla attributes.
package net.minecraft.world.entity.ai.attributes;

public final class Attributes {
    public static final Attribute f_22279_ = new Attribute("generic.movement_speed", 0.7);

    private Attributes() {
    }
}
