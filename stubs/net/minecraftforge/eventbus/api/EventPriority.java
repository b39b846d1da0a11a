// Stand-in for the host: listener priority (the stand-in bus calls listeners in the order added).
package net.minecraftforge.eventbus.api;

public enum EventPriority { HIGHEST, HIGH, NORMAL, LOW, LOWEST }
