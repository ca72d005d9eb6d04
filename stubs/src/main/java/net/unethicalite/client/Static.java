// Stand-in for the host client's Static: the running client.
package net.unethicalite.client;

import gg.normetro.client.world.State;
import net.runelite.api.Client;

public final class Static {
    private Static() {
    }

    public static Client getClient() {
        return State.client;
    }
}
