// Stand-in for the host client's GameStateChanged event.
package net.runelite.api.events;

import net.runelite.api.GameState;

public final class GameStateChanged {
    private final GameState gameState;

    public GameStateChanged(GameState gameState) {
        this.gameState = gameState;
    }

    public GameState getGameState() {
        return gameState;
    }
}
