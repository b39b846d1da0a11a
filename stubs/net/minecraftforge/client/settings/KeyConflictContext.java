// Stand-in for the host: when a key mapping is active (informational in the stand-in).
package net.minecraftforge.client.settings;

public enum KeyConflictContext { IN_GAME }
