// Stand-in for the host: the registry event; DeferredRegisters fill their entries on it.
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.Event;

public class RegisterEvent extends Event {
}
