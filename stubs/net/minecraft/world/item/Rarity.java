// Stand-in for the host: item rarity.
package net.minecraft.world.item;

public enum Rarity { EPIC }
