package app.boss.tasks;

import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;

public class CountingRoom extends Room
{
    private int count;

    public void setCount(int count)
    {
        this.count = count;
    }

    public CountingRoom(WorldPoint base, Point indices)
    {
        super(base, indices);
    }

    public static CountingRoom createCounted(final WorldPoint location, Point indices)
    {
        return new CountingRoom(location.dx(-location.getX() % Area.ROOM_TILES).dy(-location.getY() % Area.ROOM_TILES), indices);
    }

    public void addCount(final int x)
    {
        count += x;
    }

    public void decrementCount()
    {
        count -= 1;
    }

    public int getCount()
    {
        return count;
    }
}
