// Stand-in for the host client's LineComponent: a panel line with a left and a right text.
package net.runelite.client.ui.overlay.components;

import java.awt.Color;

public final class LineComponent implements LayoutableRenderableEntity {
    private final String left;
    private final String right;

    private LineComponent(String left, String right) {
        this.left = left;
        this.right = right;
    }

    public static LineComponentBuilder builder() {
        return new LineComponentBuilder();
    }

    /**
     * Joined as "left: right"; the client draws each text at its own side of the row.
     */
    @Override
    public String text() {
        return left + ": " + right;
    }

    @Override
    public Color color() {
        return Color.WHITE;
    }

    public static final class LineComponentBuilder {
        private String left;
        private String right;

        public LineComponentBuilder left(String left) {
            this.left = left;
            return this;
        }

        public LineComponentBuilder right(String right) {
            this.right = right;
            return this;
        }

        public LineComponent build() {
            return new LineComponent(left, right);
        }
    }
}
