// Stand-in for the host client's PanelComponent: a box of text rows (titles and lines), one row per child.
package net.runelite.client.ui.overlay.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

public class PanelComponent {
    private static final int ROW = 16;
    private final List<LayoutableRenderableEntity> children = new ArrayList<>();
    private Rectangle border = new Rectangle(4, 4, 4, 4);
    private Dimension preferredSize = new Dimension(130, 0);

    public List<LayoutableRenderableEntity> getChildren() {
        return children;
    }

    public void setBorder(Rectangle border) {
        this.border = border;
    }

    public void setPreferredSize(Dimension preferredSize) {
        this.preferredSize = preferredSize;
    }

    // Host helper: the rows as text.
    public List<String> lines() {
        List<String> lines = new ArrayList<>();
        for (LayoutableRenderableEntity child : children) {
            lines.add(child.text());
        }
        return lines;
    }

    // Draws the rows top-left at (10, 10).
    public Dimension render(Graphics2D graphics) {
        int width = Math.max(preferredSize.width, 10) + border.x + border.width;
        // A fixed 16 pixels per row; the client sums the heights its children render at, plus
        // gaps.
        int height = children.size() * ROW + border.y + border.height;
        graphics.setColor(new Color(30, 30, 30, 200));
        graphics.fillRect(10, 10, width, height);
        int y = 10 + border.y;
        for (LayoutableRenderableEntity child : children) {
            y += ROW;
            graphics.setColor(child.color() == null ? Color.WHITE : child.color());
            graphics.drawString(child.text(), 10 + border.x, y - 4);
        }
        return new Dimension(width, height);
    }
}
