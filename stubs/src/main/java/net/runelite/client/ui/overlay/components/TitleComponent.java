// Stand-in for the host client's TitleComponent: a panel title (text and colour).
package net.runelite.client.ui.overlay.components;

import java.awt.Color;

public final class TitleComponent implements LayoutableRenderableEntity {
    private final String text;
    private final Color color;

    private TitleComponent(String text, Color color) {
        this.text = text;
        this.color = color;
    }

    public static TitleComponentBuilder builder() {
        return new TitleComponentBuilder();
    }

    /**
     * Drawn like any row, left-aligned; the client centres a title in the panel.
     */
    @Override
    public String text() {
        return text;
    }

    @Override
    public Color color() {
        return color;
    }

    public static final class TitleComponentBuilder {
        private String text;
        private Color color = Color.WHITE;

        public TitleComponentBuilder text(String text) {
            this.text = text;
            return this;
        }

        public TitleComponentBuilder color(Color color) {
            this.color = color;
            return this;
        }

        public TitleComponent build() {
            return new TitleComponent(text, color);
        }
    }
}
