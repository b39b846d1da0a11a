// Stand-in for the host: Forge's reach attributes.
package net.minecraftforge.common;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.registries.RegistryObject;

public final class ForgeMod {
    public static final RegistryObject<Attribute> BLOCK_REACH = RegistryObject.create(
            ResourceLocation.fromNamespaceAndPath("forge", "block_reach"), new Attribute("forge.block_reach", 4.5));
    public static final RegistryObject<Attribute> ENTITY_REACH = RegistryObject.create(
            ResourceLocation.fromNamespaceAndPath("forge", "entity_reach"), new Attribute("forge.entity_reach", 3.0));

    private ForgeMod() {
    }
}
