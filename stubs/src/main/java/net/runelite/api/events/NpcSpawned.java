// Stand-in for the host client's NpcSpawned event.
package net.runelite.api.events;

import net.runelite.api.NPC;

public final class NpcSpawned {
    private final NPC npc;

    public NpcSpawned(NPC npc) {
        this.npc = npc;
    }

    public NPC getNpc() {
        return npc;
    }
}
