package app.boss.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.runelite.api.coords.WorldPoint;

import org.junit.jupiter.api.Test;

class AreaTest
{
    private final Area area = new Area(new WorldPoint(3208, 5704, 1));

    private Room room(final int x, final int y)
    {
        return area.getRooms()[x][y];
    }

    @Test
    void roomsLieAroundTheStartRoom()
    {
        assertSame(room(3, 3), area.getStartRoom());
        assertSame(room(4, 3), area.getRoomAt(new WorldPoint(3216, 5696, 1)));
        assertSame(room(0, 6), area.getRoomAt(new WorldPoint(3152, 5759, 1)));
        assertNull(area.getRoomAt(new WorldPoint(3151, 5704, 1)));
        assertEquals(new WorldPoint(3152, 5759, 1), area.normalize(new WorldPoint(3100, 5800, 1)));
    }

    @Test
    void pathsGoThroughDiscoveredRoomsOnly()
    {
        final WorldPoint start = area.getStartRoom().getCenter();
        assertTrue(area.findPath(start, room(5, 3)).isEmpty());
        assertEquals(List.of(room(3, 3), room(4, 3)), area.findPath(start, room(4, 3)));

        room(3, 3).setDiscovered(true);
        room(3, 4).setDiscovered(true);
        room(4, 4).setDiscovered(true);
        assertEquals(List.of(room(3, 3), room(3, 4), room(4, 4), room(5, 4)), area.findPath(start, room(5, 4)));
        assertEquals(List.of(room(3, 4)), area.getReachable(room(3, 3)));
    }
}
