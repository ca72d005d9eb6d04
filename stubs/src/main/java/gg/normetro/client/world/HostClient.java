// Stand-in for the host client's client object: answers from the world state. Key events dispatched to its
// canvas are recorded as actions.
package gg.normetro.client.world;

import java.awt.Canvas;
import java.awt.KeyboardFocusManager;
import net.runelite.api.GameState;
import net.runelite.api.Player;
import net.runelite.api.WorldView;
import net.runelite.rs.api.RSClient;

/**
 * Key events for the canvas are consumed once recorded, so no canvas listener ever sees them; the
 * world view is one shared empty object, and a varbit the world file never set reads 0.
 */
public class HostClient implements RSClient {
    private static final WorldView WORLD_VIEW = new WorldView() {
    };

    static {
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(e -> {
            if (State.client == null || e.getSource() != State.client.canvas) {
                return false;
            }
            State.act("key", "CANVAS", e.getID() + " " + e.getKeyCode());
            return true;
        });
    }

    private final Canvas canvas = new Canvas();

    HostClient() {
        canvas.setSize(800, 600);
    }

    @Override
    public GameState getGameState() {
        return State.gameState;
    }

    @Override
    public int getTickCount() {
        return State.tickCount;
    }

    @Override
    public int getTotalLevel() {
        return State.totalLevel;
    }

    @Override
    public int getKeyboardIdleTicks() {
        return State.keyboardIdleTicks;
    }

    @Override
    public int getMouseIdleTicks() {
        return State.mouseIdleTicks;
    }

    @Override
    public Canvas getCanvas() {
        return canvas;
    }

    @Override
    public void setShowMouseCross(boolean show) {
        State.showMouseCross = show;
    }

    @Override
    public WorldView getTopLevelWorldView() {
        return WORLD_VIEW;
    }

    @Override
    public Player getLocalPlayer() {
        return State.local;
    }

    @Override
    public int getVarbitValue(int varbit) {
        return State.varbits.getOrDefault(varbit, 0);
    }

    @Override
    public boolean isTesting() {
        return State.testing;
    }
}
