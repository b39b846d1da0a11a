// Stand-in for the host: the context a message handler gets.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

public final class NetworkEvent {
    private NetworkEvent() {
    }

    public static class Context {
        private final ServerPlayer sender;

        public Context(ServerPlayer sender) {
            this.sender = sender;
        }

        /** The stand-in has one thread, so the work runs at once on the receiving side. */
        public void enqueueWork(Runnable work) {
            work.run();
        }

        /** The sending player on the server; null on the client. */
        public ServerPlayer getSender() {
            return sender;
        }

        /** Nothing waits on the answer in the stand-in. */
        public void setPacketHandled(boolean value) {
        }
    }
}
