// Stand-in for the host client's Reachable: a tile is an obstacle when the world file blocks it.
package net.unethicalite.api.movement;

import gg.normetro.client.world.State;
import net.runelite.api.coords.WorldPoint;

public final class Reachable {
    private Reachable() {
    }

    public static boolean isObstacle(WorldPoint point) {
        return State.blocked.contains(point);
    }
}
