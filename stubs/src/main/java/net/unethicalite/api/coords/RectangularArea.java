// Stand-in for the host client's RectangularArea: the tiles from (x1, y1) to (x2, y2), both included.
package net.unethicalite.api.coords;

import java.util.concurrent.ThreadLocalRandom;
import net.runelite.api.coords.WorldPoint;

public class RectangularArea {
    private final int x1;
    private final int y1;
    private final int x2;
    private final int y2;
    private final int plane;

    public RectangularArea(int x1, int y1, int x2, int y2, int plane) {
        this.x1 = Math.min(x1, x2);
        this.y1 = Math.min(y1, y2);
        this.x2 = Math.max(x1, x2);
        this.y2 = Math.max(y1, y2);
        this.plane = plane;
    }

    public WorldPoint getRandomTile() {
        ThreadLocalRandom r = ThreadLocalRandom.current();
        return new WorldPoint(r.nextInt(x1, x2 + 1), r.nextInt(y1, y2 + 1), plane);
    }
}
