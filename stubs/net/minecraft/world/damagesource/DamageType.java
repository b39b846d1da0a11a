// Stand-in for the host: a kind of damage, the element type of damage tags.
package net.minecraft.world.damagesource;

public final class DamageType {
    private DamageType() {
    }
}
