// Stand-in for the host: a reference to a registered object, filled when registration runs.
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation id;
    private T value;

    RegistryObject(ResourceLocation id) {
        this.id = id;
    }

    /** An object the host registers itself. */
    public static <T> RegistryObject<T> create(ResourceLocation id, T value) {
        RegistryObject<T> object = new RegistryObject<>(id);
        object.value = value;
        return object;
    }

    void fill(T registered) {
        value = registered;
    }

    /** Null until the registry event has run. */
    @Override
    public T get() {
        // Forge throws here while the value is unset.
        return value;
    }

    public ResourceLocation getId() {
        return id;
    }
}
