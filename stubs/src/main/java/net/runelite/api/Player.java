// Stand-in for the host client's Player.
package net.runelite.api;

public interface Player extends Actor {
    String getName();

    boolean isMoving();
}
