package gg.normetro.plugins.gauntlet;

/**
 * The plug-in's settings; the client fills them from the config panel and each default applies until then.
 */
public interface GauntletConfig
{
    default int stopAtKc()
    {
        return 0;
    }

    default boolean corruptedMode()
    {
        return false;
    }

    default boolean showDebugInfoboxAll()
    {
        return false;
    }

    default boolean showDebugOverlay()
    {
        return false;
    }

    default boolean waitAfterAttempt()
    {
        return false;
    }

    default boolean deposit()
    {
        return false;
    }

    default boolean enterBossRoom()
    {
        return true;
    }

    default int abortFishAmount()
    {
        return 0;
    }

    default int eatToDuringNados()
    {
        return 70;
    }

    default int eatBelowNoNados()
    {
        return 40;
    }

    // The ids of the items to alch and to drop
    default String alching()
    {
        return "";
    }

    default String dropping()
    {
        return "";
    }

    default boolean hopUntilEmpty()
    {
        return false;
    }

    default int hopAfterKills()
    {
        return 0;
    }

    default boolean delayHopIfEmpty()
    {
        return false;
    }

    default boolean enableChatting()
    {
        return false;
    }

    default String messagesAfterLoot()
    {
        return "";
    }

    default String messagesAfterChat()
    {
        return "";
    }

    default boolean onlyHandlePrayers()
    {
        return false;
    }

    default boolean safeBossFight()
    {
        return false;
    }

    default boolean flickRedemption()
    {
        return false;
    }

    default boolean makeArmour()
    {
        return true;
    }

    default boolean flickBossFight()
    {
        return false;
    }

    default boolean makeT3Offhand()
    {
        return false;
    }

    default boolean goHomeT3()
    {
        return false;
    }

    default int fishGoal()
    {
        return 25;
    }

    default int fishGoalDeviation()
    {
        return 0;
    }

    default boolean flickMonsters()
    {
        return false;
    }
}
