// Stand-in for the host client's Tile.
package net.runelite.api;

public interface Tile {
    GroundObject getGroundObject();
}
