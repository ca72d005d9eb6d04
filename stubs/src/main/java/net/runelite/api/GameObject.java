// Stand-in for the host client's GameObject.
package net.runelite.api;

public interface GameObject extends TileObject {
}
