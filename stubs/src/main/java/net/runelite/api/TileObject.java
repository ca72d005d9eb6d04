// Stand-in for the host client's TileObject: a game object or ground object on a tile.
package net.runelite.api;

public interface TileObject extends Locatable, Identifiable {
    String getName();

    String[] getActions();

    boolean hasAction(String... actions);

    void interact(String... actions);

    void interact(int index);

    Point menuPoint();
}
