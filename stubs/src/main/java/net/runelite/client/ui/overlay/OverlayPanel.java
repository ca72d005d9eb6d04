// Stand-in for the host client's OverlayPanel: an overlay that draws its panelComponent, then empties it
// for the next frame.
package net.runelite.client.ui.overlay;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.util.List;
import net.runelite.client.ui.overlay.components.PanelComponent;

public class OverlayPanel extends Overlay {
    protected PanelComponent panelComponent = new PanelComponent();
    private List<String> drawn = List.of();

    @Override
    public Dimension render(Graphics2D graphics) {
        drawn = panelComponent.lines();
        Dimension size = panelComponent.render(graphics);
        panelComponent.getChildren().clear();
        return size;
    }

    // Host helper: renders one frame and returns the lines the panel drew (none when render returned early).
    public List<String> renderLines(Graphics2D graphics) {
        drawn = List.of();
        panelComponent.getChildren().clear();
        render(graphics);
        return drawn;
    }
}
