// Stand-in for the host: a player's abilities.
package net.minecraft.world.entity.player;

/**
 * Holds only flight and the two speeds; the host's abilities also track invulnerability and
 * building.
 */
public class Abilities {
    /** flying */
    public boolean f_35935_;
    /** mayfly */
    public boolean f_35936_;
    private float flyingSpeed = 0.05F;
    private float walkingSpeed = 0.1F;

    public float m_35942_() {
        return flyingSpeed;
    }

    public void m_35943_(float speed) {
        flyingSpeed = speed;
    }

    public float m_35947_() {
        return walkingSpeed;
    }

    public void m_35948_(float speed) {
        walkingSpeed = speed;
    }

    public void copyFrom(Abilities other) {
        f_35935_ = other.f_35935_;
        f_35936_ = other.f_35936_;
        flyingSpeed = other.flyingSpeed;
        walkingSpeed = other.walkingSpeed;
    }
}
