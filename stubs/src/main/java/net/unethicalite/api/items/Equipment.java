// Stand-in for the host client's Equipment: the worn items of the world file.
package net.unethicalite.api.items;

import gg.normetro.client.world.HostItem;
import gg.normetro.client.world.State;
import java.util.ArrayList;
import java.util.List;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.unethicalite.api.commons.Predicates;

public final class Equipment {
    private Equipment() {
    }

    public static List<Item> getAll() {
        return new ArrayList<>(State.equipment);
    }

    // True when any worn item has one of the ids.
    public static boolean contains(int... ids) {
        return State.equipment.stream().anyMatch(Predicates.ids(ids));
    }

    public static Item fromSlot(EquipmentInventorySlot slot) {
        for (HostItem item : State.equipment) {
            if (item.slot == slot.ordinal()) {
                return item;
            }
        }
        return null;
    }
}
