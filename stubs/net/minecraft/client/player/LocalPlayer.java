// Stand-in for the host: the client's own player. Its tick reads the held keys as movement input.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class LocalPlayer extends Player {
    public LocalPlayer(Level level, UUID uuid) {
        super(level, uuid);
    }

    /**
     * Forward input accelerates the player; without input horizontal motion decays (inertia).
     * Sprinting needs the sprint key and forward held, and stops on a collision or without forward.
     */
    @Override
    protected void baseTick() {
        super.baseTick();
        Options options = Minecraft.m_91087_().f_91066_;
        f_20902_ = options.f_92085_.m_90857_() ? 1.0F : 0.0F;
        f_20900_ = 0.0F;
        shiftKeyDown = options.f_92090_.m_90857_();
        if (f_19862_ || f_20902_ == 0) {
            m_6858_(false);
        } else if (options.f_92091_.m_90857_()) {
            m_6858_(true);
        }
        Vec3 motion = m_20184_();
        double push = f_19862_ ? 0 : f_20902_ * (m_20142_() ? 0.13 : 0.1);
        // Motion is pushed along z only; the game moves along the facing.
        m_20334_(motion.f_82479_ * 0.91, motion.f_82480_, motion.f_82481_ * 0.91 + push);
    }
}
