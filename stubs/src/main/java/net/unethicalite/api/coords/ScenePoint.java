// Stand-in for the host client's ScenePoint: a tile relative to the loaded scene's south-west corner.
package net.unethicalite.api.coords;

import gg.normetro.client.world.State;
import net.runelite.api.coords.WorldPoint;

public final class ScenePoint {
    private final int x;
    private final int y;

    public ScenePoint(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public static ScenePoint fromWorld(WorldPoint p) {
        return new ScenePoint(p.getX() - State.sceneBaseX(), p.getY() - State.sceneBaseY());
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
