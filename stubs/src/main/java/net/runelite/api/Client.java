// Stand-in for the host client's Client: the game client's state as the world file sets it.
package net.runelite.api;

import java.awt.Canvas;

public interface Client {
    GameState getGameState();

    int getTickCount();

    int getTotalLevel();

    int getKeyboardIdleTicks();

    int getMouseIdleTicks();

    Canvas getCanvas();

    void setShowMouseCross(boolean show);

    WorldView getTopLevelWorldView();

    Player getLocalPlayer();

    int getVarbitValue(int varbit);
}
