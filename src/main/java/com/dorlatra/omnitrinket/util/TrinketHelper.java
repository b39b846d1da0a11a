/*
 * Reports whether a living entity has the item held in OmniTrinket.OMNI_TRINKET, checking its
 * Curios slots first and then, for players only, each slot of the Inventory. Every path returns
 * false for a null entity or a null item.
 */
package com.dorlatra.omnitrinket.util;

import com.dorlatra.omnitrinket.OmniTrinket;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;

import top.theillusivec4.curios.api.CuriosApi;

public final class TrinketHelper
{
    private TrinketHelper()
    {
    }

    public static boolean isEquipped(LivingEntity entity)
    {
        if (entity == null || OmniTrinket.OMNI_TRINKET.get() == null)
        {
            return false;
        }

        // When the entity has no Curios handler, orElse yields false instead of failing.
        return CuriosApi.getCuriosInventory(entity)
                .map(handler -> handler.isEquipped(OmniTrinket.OMNI_TRINKET.get()))
                .orElse(false);
    }

    public static boolean isInInventory(LivingEntity entity)
    {
        Item trinket = OmniTrinket.OMNI_TRINKET.get();
        if (entity == null || trinket == null)
        {
            return false;
        }

        // An equipped trinket counts as carried, so curio slots are checked before the slot scan.
        if (isEquipped(entity))
        {
            return true;
        }

        // Entities that are not players only get the curio check.
        if (entity instanceof Player player)
        {
            Inventory inventory = player.m_150109_();
            // Returns at the first matching slot index.
            for (int i = 0; i < inventory.m_6643_(); i++)
            {
                if (inventory.m_8020_(i).m_150930_(trinket))
                {
                    return true;
                }
            }
        }

        return false;
    }
}
