// Stand-in for the host: finds assets/<namespace>/<path> on the classpath.
package net.minecraft.server.packs.resources;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public interface ResourceManager {
    /**
     * Looks on the classpath only, while the host's manager searches the loaded resource packs.
     */
    ResourceManager CLASSPATH = location -> Optional.ofNullable(ResourceManager.class.getClassLoader()
            .getResource("assets/" + location.namespace() + "/" + location.path())).map(Resource::new);

    Optional<Resource> m_213713_(ResourceLocation location);
}
