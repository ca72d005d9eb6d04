// Stand-in for the host client's Game.
package net.unethicalite.api.game;

import gg.normetro.client.world.State;
import net.runelite.api.GameState;
import net.runelite.api.events.GameStateChanged;

public final class Game {
    private Game() {
    }

    public static GameState getState() {
        return State.gameState;
    }

    // Goes to the login screen, as the client does, and tells the subscribers.
    public static void logout() {
        State.act("logout", "GAME", null);
        State.gameState = GameState.LOGIN_SCREEN;
        State.post(new GameStateChanged(GameState.LOGIN_SCREEN));
    }
}
