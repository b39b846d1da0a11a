// Stand-in for the host: a registry of game objects by id.
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> {
    private final Map<ResourceLocation, V> byId = new HashMap<>();
    private final Map<V, ResourceLocation> byValue = new HashMap<>();

    void register(ResourceLocation id, V value) {
        byId.put(id, value);
        byValue.put(value, id);
    }

    public ResourceLocation getKey(V value) {
        return byValue.get(value);
    }

    /**
     * An unknown id gives null here; Forge's item registry gives its default, air.
     */
    public V getValue(ResourceLocation id) {
        return byId.get(id);
    }
}
