// Stand-in for the host client's World: one entry of the world list.
package net.runelite.api;

public interface World {
    int getId();

    int getLocation();

    boolean isMembers();

    boolean isAllPkWorld();

    boolean isPvpArena();

    boolean isLeague();

    boolean isTournament();

    boolean isQuestSpeedRun();

    boolean isSkillTotal();

    String getActivity();
}
