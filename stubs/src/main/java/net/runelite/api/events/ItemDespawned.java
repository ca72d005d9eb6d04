// Stand-in for the host client's ItemDespawned event.
package net.runelite.api.events;

import net.runelite.api.TileItem;

public final class ItemDespawned {
    private final TileItem item;

    public ItemDespawned(TileItem item) {
        this.item = item;
    }

    public TileItem getItem() {
        return item;
    }
}
