// Stand-in for the host client's RSClient: the client's own side of Client.
package net.runelite.rs.api;

import net.runelite.api.Client;

public interface RSClient extends Client {
    boolean isTesting();
}
