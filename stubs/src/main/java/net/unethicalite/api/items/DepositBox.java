// Stand-in for the host client's DepositBox: open as the world file says; closing it flips the switch.
package net.unethicalite.api.items;

import gg.normetro.client.world.State;

public final class DepositBox {
    private DepositBox() {
    }

    public static boolean isOpen() {
        return State.depositBoxOpen;
    }

    public static void depositInventory() {
        State.act("deposit", "DEPOSIT_BOX", "inventory");
    }

    public static void close() {
        State.act("close", "DEPOSIT_BOX", null);
        State.depositBoxOpen = false;
    }
}
