// Stand-in for the host client's Inventory: the 28 slots of the world file.
package net.unethicalite.api.items;

import gg.normetro.client.world.State;
import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.Item;
import net.unethicalite.api.commons.Predicates;

public final class Inventory {
    private Inventory() {
    }

    public static List<Item> getAll(Predicate<Item> filter) {
        return State.filter(State.inventoryItems(), filter);
    }

    public static Item getFirst(Predicate<Item> filter) {
        List<Item> items = getAll(filter);
        return items.isEmpty() ? null : items.get(0);
    }

    public static Item getFirst(int... ids) {
        return getFirst(Predicates.<Item>ids(ids));
    }

    // The number of slots holding a matching item.
    public static int getCount(Predicate<Item> filter) {
        return getAll(filter).size();
    }

    public static int getCount(int... ids) {
        return getCount(Predicates.<Item>ids(ids));
    }

    // With stacks, the quantities of the matching items added up; without, the number of slots.
    public static int getCount(boolean stacks, int... ids) {
        return stacks ? getAll(Predicates.<Item>ids(ids)).stream().mapToInt(Item::getQuantity).sum() : getCount(ids);
    }

    public static boolean contains(Predicate<Item> filter) {
        return getFirst(filter) != null;
    }

    public static boolean contains(int... ids) {
        return getFirst(ids) != null;
    }

    public static int getFreeSlots() {
        return State.INVENTORY_SIZE - State.inventoryItems().size();
    }

    public static boolean isFull() {
        return getFreeSlots() == 0;
    }
}
