// Stand-in for the host client's items in the inventory or the equipment.
package gg.normetro.client.world;

import java.util.ArrayList;
import java.util.List;
import net.runelite.api.Item;
import net.runelite.api.ItemComposition;
import net.runelite.api.TileObject;

/**
 * interact and useOn only record the action and change nothing; getComposition answers only the
 * name, and an item given no slot reports -1.
 */
public class HostItem implements Item {
    public int id;
    public int quantity = 1;
    public String name;
    public int slot = -1;
    public List<String> actions = new ArrayList<>();

    @Override
    public int getId() {
        return id;
    }

    @Override
    public int getQuantity() {
        return quantity;
    }

    @Override
    public int getSlot() {
        return slot;
    }

    @Override
    public ItemComposition getComposition() {
        return () -> name;
    }

    @Override
    public boolean hasAction(String action) {
        return actions.contains(action);
    }

    @Override
    public void interact(String action) {
        State.act("interact", this, State.show(action));
    }

    @Override
    public void interact(int identifier, int opcode, int param0, int param1) {
        State.act("interact", this, identifier + "," + opcode + "," + param0 + "," + param1);
    }

    @Override
    public void useOn(TileObject target) {
        State.act("use", this, "on " + target);
    }

    @Override
    public void useOn(Item target) {
        State.act("use", this, "on " + target);
    }

    @Override
    public String toString() {
        return "ITEM " + name;
    }
}
