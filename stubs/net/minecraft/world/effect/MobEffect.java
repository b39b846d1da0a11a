// Stand-in for the host: a status effect type.
package net.minecraft.world.effect;

public class MobEffect {
    private final String name;
    private final MobEffectCategory category;

    /**
     * Takes a name, unlike the host's constructor, which takes a category and a colour.
     */
    public MobEffect(String name, MobEffectCategory category) {
        this.name = name;
        this.category = category;
    }

    public MobEffectCategory m_19483_() {
        return category;
    }

    @Override
    public String toString() {
        return name;
    }
}
