// Stand-in for the host: enchantment queries. The stand-in has no enchantments.
package net.minecraft.world.item.enchantment;

import net.minecraft.world.entity.LivingEntity;

public final class EnchantmentHelper {
    private EnchantmentHelper() {
    }

    public static boolean m_44934_(LivingEntity entity) {
        return false;
    }
}
