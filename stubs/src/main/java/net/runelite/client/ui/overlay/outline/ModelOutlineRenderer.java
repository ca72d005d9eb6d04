// Stand-in for the host client's ModelOutlineRenderer: the stand-in has no 3D models, so there is nothing to
// outline and drawOutline draws nothing.
package net.runelite.client.ui.overlay.outline;

import java.awt.Color;
import net.runelite.api.GameObject;

public class ModelOutlineRenderer {
    public void drawOutline(GameObject object, int width, Color color, int feather) {
    }
}
