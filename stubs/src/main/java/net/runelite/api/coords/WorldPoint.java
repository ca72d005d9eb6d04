// Stand-in for the host client's WorldPoint: a tile (x, y, plane) with real distance arithmetic.
package net.runelite.api.coords;

import net.runelite.api.Locatable;

public final class WorldPoint {
    private final int x;
    private final int y;
    private final int plane;

    public WorldPoint(int x, int y, int plane) {
        this.x = x;
        this.y = y;
        this.plane = plane;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getPlane() {
        return plane;
    }

    public WorldPoint dx(int d) {
        return new WorldPoint(x + d, y, plane);
    }

    public WorldPoint dy(int d) {
        return new WorldPoint(x, y + d, plane);
    }

    // Chebyshev distance in tiles; Integer.MAX_VALUE on another plane.
    public int distanceTo(WorldPoint other) {
        if (other.plane != plane) {
            return Integer.MAX_VALUE;
        }
        return Math.max(Math.abs(other.x - x), Math.abs(other.y - y));
    }

    public int distanceTo(Locatable other) {
        return distanceTo(other.getWorldLocation());
    }

    // Euclidean distance in tiles; Float.MAX_VALUE on another plane.
    public float distanceToHypotenuse(WorldPoint other) {
        if (other.plane != plane) {
            return Float.MAX_VALUE;
        }
        return (float) Math.hypot(other.x - x, other.y - y);
    }

    public WorldArea toWorldArea() {
        return new WorldArea(x, y, 1, 1, plane);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof WorldPoint)) {
            return false;
        }
        WorldPoint p = (WorldPoint) o;
        return p.x == x && p.y == y && p.plane == plane;
    }

    @Override
    public int hashCode() {
        return (x * 31 + y) * 31 + plane;
    }

    @Override
    public String toString() {
        // Prints "x y plane", unlike the client's WorldPoint, whose generated toString gives
        // WorldPoint(x=…, y=…, plane=…).
        return x + " " + y + " " + plane;
    }
}
