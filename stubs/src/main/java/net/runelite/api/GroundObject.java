// Stand-in for the host client's GroundObject.
package net.runelite.api;

public interface GroundObject extends TileObject {
}
