// Stand-in for the host client's Point: an integer x/y pair (canvas or scene coordinates).
package net.runelite.api;

/**
 * toString gives Point(3, 4), where RuneLite's Point prints Point(x=3, y=4).
 */
public final class Point {
    private final int x;
    private final int y;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public java.awt.Point getAwtPoint() {
        return new java.awt.Point(x, y);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Point && ((Point) o).x == x && ((Point) o).y == y;
    }

    @Override
    public int hashCode() {
        return 31 * x + y;
    }

    @Override
    public String toString() {
        return "Point(" + x + ", " + y + ")";
    }
}
