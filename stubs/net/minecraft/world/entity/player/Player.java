// Stand-in for the host: a player, ticked as the host does (tick events around the curio ticks).
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

public abstract class Player extends LivingEntity {
    private final Abilities abilities = new Abilities();
    private final Inventory inventory = new Inventory();
    private boolean creative;

    protected Player(Level level, UUID uuid) {
        super(level, uuid);
        m_21051_(Attributes.f_22279_).m_22100_(0.1);
    }

    public Abilities m_150110_() {
        return abilities;
    }

    public Inventory m_150109_() {
        return inventory;
    }

    public boolean m_7500_() {
        return creative;
    }

    /** Creative lets the player fly; going back to survival takes flight away. */
    public void setCreative(boolean value) {
        creative = value;
        abilities.f_35936_ = value;
        if (!value) abilities.f_35935_ = false;
    }

    /**
     * Off hand is always empty; Minecraft reads the offhand slot.
     */
    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : ItemStack.EMPTY;
    }

    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        baseTick();
        CuriosApi.getCuriosInventory(this).ifPresent(ICuriosItemHandler::tick);
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    /** Breaking speed of a bare hand: slowed under water and again off the ground, then the event. */
    public float digSpeed() {
        // Unlike Minecraft, Haste and Mining Fatigue are not applied.
        float speed = 1.0F;
        if (m_5842_() && !EnchantmentHelper.m_44934_(this)) speed /= 5.0F;
        if (!m_20096_()) speed /= 5.0F;
        PlayerEvent.BreakSpeed event = new PlayerEvent.BreakSpeed(this, speed);
        return MinecraftForge.EVENT_BUS.post(event) ? -1.0F : event.getNewSpeed();
    }
}
