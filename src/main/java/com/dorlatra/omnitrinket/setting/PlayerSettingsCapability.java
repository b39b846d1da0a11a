package com.dorlatra.omnitrinket.setting;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

import org.jetbrains.annotations.Nullable;

/**
 * Provider attached to each player: hands out the player's settings as {@link IPlayerSettings} and
 * saves and loads them with the player.
 */
public class PlayerSettingsCapability implements ICapabilitySerializable<CompoundTag>, IPlayerSettings {
    public static final Capability<IPlayerSettings> PLAYER_SETTINGS = CapabilityManager.get(new CapabilityToken<>() {});

    /**
     * One settings object per attached player; serializeNBT and deserializeNBT write and read it
     * directly.
     */
    private final PlayerSettings settings = new PlayerSettings();
    private LazyOptional<IPlayerSettings> optional = LazyOptional.of(() -> this);

    @Override
    public PlayerSettings getSettings() {
        return settings;
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        // Hands out the shared optional only for PLAYER_SETTINGS; any other capability gets an
        // empty one.
        return PLAYER_SETTINGS.orEmpty(cap, optional);
    }

    /**
     * Invalidates the handed-out reference; a later lookup (after reviveCaps, as on clone) gets a
     * fresh one.
     */
    public void invalidate() {
        optional.invalidate();
        // A new optional is needed because an invalidated one stays empty for good, which would
        // hide the settings after revival.
        optional = LazyOptional.of(() -> this);
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        settings.saveNBTData(tag);
        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag tag) {
        settings.loadNBTData(tag);
    }
}
