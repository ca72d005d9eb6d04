// Stand-in for the host client's Widgets: the game interface is shown while logged in, so its widgets exist
// then and not otherwise.
package net.unethicalite.api.widgets;

import gg.normetro.client.world.State;
import net.runelite.api.GameState;
import net.runelite.api.widgets.Widget;
import net.runelite.api.widgets.WidgetInfo;

public final class Widgets {
    private Widgets() {
    }

    public static Widget get(WidgetInfo info) {
        return State.gameState == GameState.LOGGED_IN ? new Widget() {
        } : null;
    }
}
