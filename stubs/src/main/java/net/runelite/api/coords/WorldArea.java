// Stand-in for the host client's WorldArea: a rectangle of tiles on one plane. Line of sight is blocked only
// by the world file's blocked tiles.
package net.runelite.api.coords;

import java.util.ArrayList;
import java.util.List;
import net.runelite.api.WorldView;
import net.unethicalite.api.movement.Reachable;

public final class WorldArea {
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private final int plane;

    public WorldArea(int x, int y, int width, int height, int plane) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.plane = plane;
    }

    // The area from the first corner tile up to the second one, which is not part of it, on the plane of the first.
    public WorldArea(WorldPoint a, WorldPoint b) {
        this(Math.min(a.getX(), b.getX()), Math.min(a.getY(), b.getY()),
            Math.abs(a.getX() - b.getX()), Math.abs(a.getY() - b.getY()), a.getPlane());
    }

    public boolean contains(WorldPoint p) {
        return p.getPlane() == plane && p.getX() >= x && p.getX() < x + width
            && p.getY() >= y && p.getY() < y + height;
    }

    // The tile of this area nearest to p.
    private WorldPoint nearest(WorldPoint p) {
        return new WorldPoint(Math.max(x, Math.min(p.getX(), x + width - 1)),
            Math.max(y, Math.min(p.getY(), y + height - 1)), plane);
    }

    // Chebyshev distance from the nearest tile of the area (0 inside).
    public int distanceTo(WorldPoint p) {
        return nearest(p).distanceTo(p);
    }

    public List<WorldPoint> toWorldPointList() {
        List<WorldPoint> list = new ArrayList<>();
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                list.add(new WorldPoint(x + i, y + j, plane));
            }
        }
        return list;
    }

    public boolean hasLineOfSightTo(WorldView view, WorldArea other) {
        WorldPoint from = nearest(new WorldPoint(other.x + other.width / 2, other.y + other.height / 2, plane));
        return other.plane == plane && lineIsClear(from, other.nearest(from));
    }

    public boolean hasLineOfSightTo(WorldView view, WorldPoint other) {
        return other.getPlane() == plane && lineIsClear(nearest(other), other);
    }

    // Bresenham line between the two tiles: clear when no tile strictly between them is blocked.
    private static boolean lineIsClear(WorldPoint a, WorldPoint b) {
        if (a.equals(b)) {
            return true;
        }
        int cx = a.getX();
        int cy = a.getY();
        int dx = Math.abs(b.getX() - cx);
        int dy = -Math.abs(b.getY() - cy);
        int sx = cx < b.getX() ? 1 : -1;
        int sy = cy < b.getY() ? 1 : -1;
        int err = dx + dy;
        while (true) {
            int e2 = 2 * err;
            if (e2 >= dy) {
                err += dy;
                cx += sx;
            }
            if (e2 <= dx) {
                err += dx;
                cy += sy;
            }
            if (cx == b.getX() && cy == b.getY()) {
                return true;
            }
            if (Reachable.isObstacle(new WorldPoint(cx, cy, a.getPlane()))) {
                return false;
            }
        }
    }
}
