// Stand-in for the host client's Actor: the common part of NPC and Player.
package net.runelite.api;

import net.runelite.api.coords.WorldArea;

public interface Actor extends Locatable {
    int getAnimation();

    WorldArea getWorldArea();

    Actor getInteracting();

    boolean isDead();
}
