// Stand-in for the host client's ItemComposition.
package net.runelite.api;

public interface ItemComposition {
    String getName();
}
