// Stand-in for the host client's Perspective: a plain top-down projection, the local player's tile at the
// canvas centre, TILE pixels per tile, north up.
package net.runelite.api;

import java.awt.Canvas;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.util.List;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;

public final class Perspective {
    public static final int TILE = 8;

    private Perspective() {
    }

    // The canvas position of a world position given in tiles: x is the west edge of tile x, x + 0.5 its centre.
    private static int[] project(Client client, double x, double y) {
        Player local = client.getLocalPlayer();
        WorldPoint centre = local == null ? new WorldPoint(0, 0, 0) : local.getWorldLocation();
        Canvas canvas = client.getCanvas();
        return new int[]{
            (int) Math.round(canvas.getWidth() / 2.0 + (x - centre.getX() - 0.5) * TILE),
            (int) Math.round(canvas.getHeight() / 2.0 - (y - centre.getY() - 0.5) * TILE)
        };
    }

    private static Polygon line(Client client, double x1, double y1, double x2, double y2) {
        int[] a = project(client, x1, y1);
        int[] b = project(client, x2, y2);
        return new Polygon(new int[]{a[0], b[0]}, new int[]{a[1], b[1]}, 2);
    }

    // The four edges of the rectangle whose corner tiles are a and b.
    public static List<Polygon> getLinePolyList(Client client, WorldPoint a, WorldPoint b) {
        double x1 = Math.min(a.getX(), b.getX());
        double y1 = Math.min(a.getY(), b.getY());
        double x2 = Math.max(a.getX(), b.getX()) + 1;
        double y2 = Math.max(a.getY(), b.getY()) + 1;
        return List.of(line(client, x1, y1, x2, y1), line(client, x2, y1, x2, y2),
            line(client, x2, y2, x1, y2), line(client, x1, y2, x1, y1));
    }

    public static Polygon getCanvasTilePoly(Client client, LocalPoint point) {
        double x = point.getWorldX();
        double y = point.getWorldY();
        int[] a = project(client, x - 0.5, y - 0.5);
        int[] b = project(client, x + 0.5, y + 0.5);
        return new Polygon(new int[]{a[0], b[0], b[0], a[0]}, new int[]{a[1], a[1], b[1], b[1]}, 4);
    }

    // Where to draw text centred on the tile, zOffset pixels above it.
    public static Point getCanvasTextLocation(Client client, Graphics2D graphics, LocalPoint point, String text,
                                              int zOffset) {
        int[] p = project(client, point.getWorldX(), point.getWorldY());
        int width = text == null ? 0 : graphics.getFontMetrics().stringWidth(text);
        return new Point(p[0] - width / 2, p[1] - zOffset);
    }
}
