// Stand-in for the host: what hurt an entity, with the tags of its damage type.
package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;

public class DamageSource {
    public static final DamageSource GENERIC = new DamageSource("generic", Set.of());
    /** Falling out of the world bypasses invulnerability. */
    public static final DamageSource OUT_OF_WORLD = new DamageSource("outOfWorld", Set.of(DamageTypeTags.f_268738_));

    private final String name;
    private final Set<TagKey<DamageType>> tags;

    public DamageSource(String name, Set<TagKey<DamageType>> tags) {
        this.name = name;
        this.tags = tags;
    }

    public boolean m_269533_(TagKey<DamageType> tag) {
        return tags.contains(tag);
    }

    @Override
    public String toString() {
        return name;
    }
}
