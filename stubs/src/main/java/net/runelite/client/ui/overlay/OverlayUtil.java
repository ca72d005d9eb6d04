// Stand-in for the host client's OverlayUtil.
package net.runelite.client.ui.overlay;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;

public final class OverlayUtil {
    private OverlayUtil() {
    }

    public static void renderPolygon(Graphics2D graphics, Shape shape, Color color) {
        graphics.setColor(color);
        // Outline only; the client also fills.
        graphics.draw(shape);
    }
}
