// Stand-in for the host client's Vars: varbits as the world file sets them (0 otherwise).
package net.unethicalite.api.game;

import gg.normetro.client.world.State;

public final class Vars {
    private Vars() {
    }

    public static int getBit(int varbit) {
        return State.varbits.getOrDefault(varbit, 0);
    }
}
