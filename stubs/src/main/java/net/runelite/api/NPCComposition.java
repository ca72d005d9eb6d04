// Stand-in for the host client's NPCComposition: no member is read through this type.
package net.runelite.api;

public interface NPCComposition {
}
