/*
 * Renders the path debug overlay onto a blank canvas and counts pixels of exact colours to see
 * what it drew. With the showDebugOverlay config unset, neither cyan nor white appears; once it is
 * set, after the player has walked into the east room and back, both appear. Yellow shows up only
 * after the Crystal object and varbit 9177 lines are played.
 */
package app.boss.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.normetro.client.Host;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import net.runelite.client.ui.overlay.OverlayManager;

import org.junit.jupiter.api.Test;

class PathDebugOverlayTest
{
    // The east room discovered, the player back in the start room
    private static final String WALKED = Play.RUN + "tick\nplayer Squire 3224 5704 1\ntick\nplayer Squire 3208 5704 1\ntick\n";

    private static BufferedImage draw(final Host host)
    {
        // A new ARGB image starts fully transparent, so every counted pixel was painted by the
        // overlay.
        final BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_ARGB);
        final Graphics2D graphics = image.createGraphics();
        // orElseThrow fails the test if the plug-in never added the overlay.
        host.get(OverlayManager.class).getOverlays().stream().filter(PathDebugOverlay.class::isInstance)
                .findFirst().orElseThrow().render(graphics);
        graphics.dispose();
        return image;
    }

    private static long pixels(final BufferedImage image, final Color color)
    {
        long count = 0;
        for (int x = 0; x < image.getWidth(); x++)
        {
            for (int y = 0; y < image.getHeight(); y++)
            {
                // Compares full ARGB values, so blended or translucent edge pixels of a colour are
                // not counted.
                count += image.getRGB(x, y) == color.getRGB() ? 1 : 0;
            }
        }
        return count;
    }

    @Test
    void drawsDiscoveredRoomsTheCurrentRoomAndHazardTilesWhenAsked()
    {
        final BufferedImage off = draw(Play.start(WALKED));
        assertEquals(0, pixels(off, Color.CYAN) + pixels(off, Color.WHITE));

        final Host host = Play.start("config showDebugOverlay true\n" + WALKED);
        final BufferedImage rooms = draw(host);
        assertTrue(pixels(rooms, Color.CYAN) > 0);
        assertTrue(pixels(rooms, Color.WHITE) > 0);
        assertEquals(0, pixels(rooms, Color.YELLOW));

        host.play("object 36101 Crystal 3204 5700 1\nvarbit 9177 1\ntick");
        assertTrue(pixels(draw(host), Color.YELLOW) > 0);
    }
}
