// Stand-in for the host client's Identifiable: anything with a game id (what Predicates.ids tests).
package net.runelite.api;

public interface Identifiable {
    int getId();
}
