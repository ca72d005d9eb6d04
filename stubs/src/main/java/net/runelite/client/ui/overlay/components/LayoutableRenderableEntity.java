// Stand-in for the host client's LayoutableRenderableEntity: one row of a panel, drawn as one text line.
package net.runelite.client.ui.overlay.components;

import java.awt.Color;

public interface LayoutableRenderableEntity {
    String text();

    Color color();
}
