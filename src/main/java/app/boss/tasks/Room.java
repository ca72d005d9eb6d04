package app.boss.tasks;

import com.google.inject.Inject;

import java.util.Objects;

import lombok.Data;
import lombok.val;

import net.runelite.api.Point;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;

@Data
public class Room
{
    private final WorldPoint base;

    private final Point indices;

    private boolean discovered;
    private Boss demiBoss = null;

    public WorldPoint getCenter()
    {
        return base.dx(8).dy(8);
    }

    @Inject
    public Room(WorldPoint base, Point indices)
    {
        this.base = base;
        this.indices = indices;
    }

    public boolean isEdge()
    {
        val tempIndices = getIndices();
        val x = tempIndices.getX();
        val y = tempIndices.getY();
        return x % 6 == 0 && Math.abs(y - Area.START) <= 1 || y % 6 == 0 && Math.abs(x - Area.START) <= 1;

    }

    public boolean isAdjacent(final Room other)
    {
        val indices = getIndices();
        val x = indices.getX();
        val y = indices.getY();
        val otherIndices = other.getIndices();
        val otherX = otherIndices.getX();
        val otherY = otherIndices.getY();

        return x == otherX && Math.abs(y - otherY) == 1 || y == otherY && Math.abs(x - otherX) == 1;
    }

    public boolean containsPoint(final WorldPoint location)
    {
        return location.dx(-location.getX() % Area.ROOM_TILES).dy(-location.getY() % Area.ROOM_TILES).equals(base);
    }

    public void reset()
    {
        discovered = false;
        demiBoss = null;
    }

    public int distanceToPlayer()
    {
        return getCenter().distanceTo(Players.getLocal());
    }

    public int indexDistance()
    {
        return Math.abs(indices.getX() - Area.START) + Math.abs(indices.getY() - Area.START);
    }

    public static Room create(final WorldPoint location, Point indices)
    {
        return new Room(location.dx(-location.getX() % Area.ROOM_TILES).dy(-location.getY() % Area.ROOM_TILES), indices);
    }

    public int getIndexX()
    {
        return Objects.nonNull(indices) ? indices.getX() : -1;
    }

    public int getIndexY()
    {
        return Objects.nonNull(indices) ? indices.getY() : -1;
    }

    public int getBaseX()
    {
        return base.getX();
    }

    public int getBaseY()
    {
        return base.getY();
    }

    // True for every room except the one at indices (3, 3)
    public boolean isOutsideStartRoom()
    {
        return indices.getX() != Area.START || indices.getY() != Area.START;
    }

    public WorldArea getArea()
    {
        return new WorldArea(base, base.dx(Area.ROOM_TILES).dy(Area.ROOM_TILES));
    }
}
