// Stand-in for the host client's LocalPoint: a position in the loaded scene (104 x 104 tiles around the local
// player), 128 units per tile.
package net.runelite.api.coords;

import gg.normetro.client.world.State;
import net.runelite.api.Client;
import net.runelite.api.Player;

public final class LocalPoint {
    private final int x;
    private final int y;

    public LocalPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }

    // Null when there is no local player, or the point is on another plane or outside the scene.
    public static LocalPoint fromWorld(Client client, WorldPoint p) {
        Player local = client.getLocalPlayer();
        if (local == null || local.getWorldLocation().getPlane() != p.getPlane()) {
            return null;
        }
        int sx = p.getX() - State.sceneBaseX();
        int sy = p.getY() - State.sceneBaseY();
        if (sx < 0 || sy < 0 || sx >= State.SCENE_SIZE || sy >= State.SCENE_SIZE) {
            return null;
        }
        return new LocalPoint(sx * 128 + 64, sy * 128 + 64);
    }

    // The world x/y of the point in tiles, e.g. x + 0.5 for a tile centre (used by the stand-in's projection).
    public double getWorldX() {
        return State.sceneBaseX() + x / 128.0;
    }

    public double getWorldY() {
        return State.sceneBaseY() + y / 128.0;
    }
}
