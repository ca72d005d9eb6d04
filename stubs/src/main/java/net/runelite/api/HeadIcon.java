// Stand-in for the host client's HeadIcon: an NPC's overhead icon value is an ordinal of this enum.
package net.runelite.api;

public enum HeadIcon {
    MELEE, RANGED, MAGIC
}
