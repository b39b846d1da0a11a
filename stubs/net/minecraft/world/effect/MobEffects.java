// Stand-in for the host: the effects the mod and the console use.
package net.minecraft.world.effect;

public final class MobEffects {
    public static final MobEffect f_19611_ = new MobEffect("night_vision", MobEffectCategory.BENEFICIAL);
    public static final MobEffect f_19618_ = new MobEffect("saturation", MobEffectCategory.BENEFICIAL);
    public static final MobEffect POISON = new MobEffect("poison", MobEffectCategory.HARMFUL);
    public static final MobEffect GLOWING = new MobEffect("glowing", MobEffectCategory.NEUTRAL);

    private MobEffects() {
    }
}
