// Stand-in for the host: tooltip detail level (the stand-in has just the normal one).
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag NORMAL = new TooltipFlag() {
    };
}
