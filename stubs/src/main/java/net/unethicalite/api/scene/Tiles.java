// Stand-in for the host client's Tiles: every tile of the loaded scene; its ground object is the world file's.
package net.unethicalite.api.scene;

import gg.normetro.client.world.HostObject;
import gg.normetro.client.world.State;
import net.runelite.api.GroundObject;
import net.runelite.api.Tile;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;

public final class Tiles {
    private Tiles() {
    }

    // Null outside the loaded scene.
    public static Tile getAt(WorldPoint point) {
        if (LocalPoint.fromWorld(State.client, point) == null) {
            return null;
        }
        return () -> {
            for (HostObject object : State.objects) {
                if (object instanceof GroundObject && object.location.equals(point)) {
                    return (GroundObject) object;
                }
            }
            return null;
        };
    }
}
