// Stand-in for the host: a typed registry key, such as a dimension.
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation location) {
    @Override
    public String toString() {
        // The game's key also prints its registry.
        return location.toString();
    }
}
