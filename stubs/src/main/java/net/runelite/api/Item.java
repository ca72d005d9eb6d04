// Stand-in for the host client's Item: an inventory or equipment item.
package net.runelite.api;

public interface Item extends Identifiable {
    int getQuantity();

    int getSlot();

    ItemComposition getComposition();

    boolean hasAction(String action);

    void interact(String action);

    void interact(int identifier, int opcode, int param0, int param1);

    void useOn(TileObject target);

    void useOn(Item target);
}
