// Stand-in for the host client's items lying on the ground.
package gg.normetro.client.world;

import net.runelite.api.Tile;
import net.runelite.api.TileItem;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.scene.Tiles;

/**
 * interact only records the action; nothing in the world changes, so the item stays where it lies.
 */
public class HostGroundItem implements TileItem {
    public int id;
    public int quantity = 1;
    public String name;
    public WorldPoint location;

    @Override
    public int getId() {
        return id;
    }

    @Override
    public WorldPoint getWorldLocation() {
        return location;
    }

    @Override
    public Tile getTile() {
        return Tiles.getAt(location);
    }

    @Override
    public void interact(String action) {
        State.act("interact", this, State.show(action));
    }

    @Override
    public String toString() {
        return "GROUND_ITEM " + name;
    }
}
