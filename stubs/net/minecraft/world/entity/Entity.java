// Stand-in for the host: an entity with motion, a few state flags and Forge capabilities.
package net.minecraft.world.entity;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

public abstract class Entity {
    private final UUID uuid;
    protected Level level;
    private Vec3 motion = Vec3.ZERO;
    private int airSupply = 300;
    private float maxUpStep = 0.6F;
    private boolean sprinting;
    /**
     * These flags start as set here and change only when callers assign them, while the host works
     * out ground and water contact from the world; a new host entity is not on the ground.
     */
    public boolean onGround = true;
    public boolean underWater;
    public boolean burning;
    public boolean shiftKeyDown;
    /** tickCount */
    public int f_19797_;
    /** horizontalCollision */
    public boolean f_19862_;

    private final Map<ResourceLocation, ICapabilityProvider> capabilities;
    private final List<Runnable> invalidationListeners;
    private boolean capabilitiesValid = true;

    protected Entity(Level level, UUID uuid) {
        this.level = level;
        this.uuid = uuid;
        AttachCapabilitiesEvent<Entity> event = new AttachCapabilitiesEvent<>(this);
        MinecraftForge.EVENT_BUS.post(event);
        capabilities = event.getCapabilities();
        invalidationListeners = event.getListeners();
    }

    public Level m_9236_() {
        return level;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public Vec3 m_20184_() {
        return motion;
    }

    public void m_20334_(double x, double y, double z) {
        motion = new Vec3(x, y, z);
    }

    public void m_5997_(double x, double y, double z) {
        m_20334_(motion.f_82479_ + x, motion.f_82480_ + y, motion.f_82481_ + z);
    }

    public boolean m_20096_() {
        return onGround;
    }

    public boolean m_5842_() {
        return underWater;
    }

    public boolean m_20142_() {
        return sprinting;
    }

    public void m_6858_(boolean value) {
        sprinting = value;
    }

    public int m_20146_() {
        return airSupply;
    }

    public void m_20301_(int air) {
        airSupply = air;
    }

    public int m_6062_() {
        return 300;
    }

    public float m_274421_() {
        return maxUpStep;
    }

    public void m_274367_(float step) {
        maxUpStep = step;
    }

    public boolean m_6144_() {
        return shiftKeyDown;
    }

    public boolean m_5833_() {
        return false;
    }

    /** Without breathing room, air runs down one a tick. */
    protected void baseTick() {
        f_19797_++;
        // Air stops at -20 and is never refilled out of water, while the host resets it to 0 with
        // drowning damage at -20 and refills it on dry land.
        if (underWater) airSupply = Math.max(-20, airSupply - 1);
    }

    public <T> LazyOptional<T> getCapability(Capability<T> cap) {
        if (!capabilitiesValid) return LazyOptional.empty();
        for (ICapabilityProvider provider : capabilities.values()) {
            LazyOptional<T> found = provider.getCapability(cap);
            if (found.isPresent()) return found;
        }
        return LazyOptional.empty();
    }

    public void reviveCaps() {
        capabilitiesValid = true;
    }

    public void invalidateCaps() {
        capabilitiesValid = false;
        invalidationListeners.forEach(Runnable::run);
    }

    @SuppressWarnings("unchecked")
    public CompoundTag saveCaps() {
        CompoundTag tag = new CompoundTag();
        capabilities.forEach((key, provider) -> {
            if (provider instanceof INBTSerializable<?> serializable) {
                tag.m_128365_(key.toString(), ((INBTSerializable<CompoundTag>) serializable).serializeNBT());
            }
        });
        return tag;
    }

    @SuppressWarnings("unchecked")
    public void loadCaps(CompoundTag tag) {
        capabilities.forEach((key, provider) -> {
            if (provider instanceof INBTSerializable<?> serializable && tag.m_128441_(key.toString())) {
                ((INBTSerializable<CompoundTag>) serializable).deserializeNBT(tag.m_128469_(key.toString()));
            }
        });
    }
}
