// Stand-in for the host client's NPC.
package net.runelite.api;

import java.util.function.Predicate;

public interface NPC extends Actor, Identifiable {
    void interact(String action);

    boolean hasAction(Predicate<String> test);

    NPCComposition getComposition();
}
