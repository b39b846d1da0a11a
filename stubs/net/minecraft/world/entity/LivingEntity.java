// Stand-in for the host: a living entity with attributes, effects, health and movement input.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.Event;

public abstract class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private float health = 20.0F;
    /** xxa: strafe input */
    public float f_20900_;
    /** zza: forward input */
    public float f_20902_;

    protected LivingEntity(Level level, UUID uuid) {
        super(level, uuid);
    }

    public AttributeInstance m_21051_(Attribute attribute) {
        // Creates any missing attribute at its default, where the host returns null for an
        // attribute the entity lacks.
        return attributes.computeIfAbsent(attribute, a -> new AttributeInstance(a.m_22082_()));
    }

    public Collection<MobEffectInstance> m_21220_() {
        return effects.values();
    }

    public boolean m_7292_(MobEffectInstance effect) {
        MobEffectEvent.Applicable event = new MobEffectEvent.Applicable(this, effect);
        MinecraftForge.EVENT_BUS.post(event);
        if (event.getResult() == Event.Result.DENY) return false;
        // Replaces any active instance of the same effect outright, while the host merges the new
        // one into it.
        effects.put(effect.m_19544_(), effect);
        return true;
    }

    public boolean m_21195_(MobEffect effect) {
        return effects.remove(effect) != null;
    }

    public float getHealth() {
        return health;
    }

    public boolean hurt(DamageSource source, float amount) {
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source))) return false;
        LivingHurtEvent event = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        // Takes the event's amount straight off health, with no armour, invulnerability time or
        // death as in the host.
        health = Math.max(0, health - event.getAmount());
        return true;
    }

    /** Pushes the entity away from (x, z), as a hit does. */
    public void knockback(double strength, double x, double z) {
        if (MinecraftForge.EVENT_BUS.post(new LivingKnockBackEvent(this))) return;
        Vec3 motion = m_20184_();
        double length = Math.sqrt(x * x + z * z);
        m_20334_(motion.f_82479_ / 2 - x / length * strength,
                m_20096_() ? Math.min(0.4, motion.f_82480_ / 2 + strength) : motion.f_82480_,
                motion.f_82481_ / 2 - z / length * strength);
    }

    public void jumpFromGround() {
        Vec3 motion = m_20184_();
        m_20334_(motion.f_82479_, 0.42, motion.f_82481_);
        MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingJumpEvent(this));
    }

    /** Effects count down on the server, which owns them. */
    @Override
    protected void baseTick() {
        super.baseTick();
        if (!level.f_46443_) effects.values().removeIf(effect -> !effect.tick());
    }
}
