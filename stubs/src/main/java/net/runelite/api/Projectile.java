// Stand-in for the host client's Projectile.
package net.runelite.api;

public interface Projectile {
    int getId();

    Actor getInteracting();
}
