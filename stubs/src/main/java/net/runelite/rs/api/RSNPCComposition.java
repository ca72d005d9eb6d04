// Stand-in for the host client's RSNPCComposition: the raw overhead icon values of an NPC (null when none).
package net.runelite.rs.api;

import net.runelite.api.NPCComposition;

public interface RSNPCComposition extends NPCComposition {
    short[] getRsOverheadIcons();
}
