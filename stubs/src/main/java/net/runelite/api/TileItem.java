// Stand-in for the host client's TileItem: an item lying on the ground.
package net.runelite.api;

public interface TileItem extends Locatable {
    int getId();

    Tile getTile();

    void interact(String action);
}
