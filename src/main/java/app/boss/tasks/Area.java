package app.boss.tasks;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.movement.Movement;

/**
 * The maze of a run: 7 x 7 rooms of 16 x 16 tiles around the start room at indices (3, 3), the room the player
 * stands in when the run begins.
 */
public class Area
{
    private static final int SIZE = 7;
    static final int START = 3;
    static final int ROOM_TILES = 16;

    private final CountingRoom[][] rooms = new CountingRoom[SIZE][SIZE];

    public Area(final WorldPoint startLocation)
    {
        final WorldPoint startBase = startLocation.dx(-startLocation.getX() % ROOM_TILES).dy(-startLocation.getY() % ROOM_TILES);
        for (int x = 0; x < SIZE; x++)
        {
            for (int y = 0; y < SIZE; y++)
            {
                rooms[x][y] = new CountingRoom(startBase.dx((x - START) * ROOM_TILES).dy((y - START) * ROOM_TILES), new Point(x, y));
            }
        }
    }

    public CountingRoom getStartRoom()
    {
        return rooms[START][START];
    }

    public Room[][] getRooms()
    {
        return rooms;
    }

    public List<Room> findRooms(final Predicate<Room> filter)
    {
        final List<Room> found = new ArrayList<>();
        for (Room[] column : rooms)
        {
            for (Room room : column)
            {
                if (filter.test(room))
                {
                    found.add(room);
                }
            }
        }
        return found;
    }

    public Room getRoomAt(final WorldPoint point)
    {
        final List<Room> found = findRooms(room -> room.containsPoint(point));
        return found.isEmpty() ? null : found.get(0);
    }

    public List<Room> getAdjacentRooms(final Room room)
    {
        return findRooms(room::isAdjacent);
    }

    // The discovered rooms next to the room, the ones a monster can come from
    public List<Room> getReachable(final Room room)
    {
        return findRooms(other -> other.isDiscovered() && room.isAdjacent(other));
    }

    // The room at the point and the rooms next to it
    public List<Room> getRoomsNear(final WorldPoint point)
    {
        final Room room = getRoomAt(point);
        if (room == null)
        {
            return Collections.emptyList();
        }
        final List<Room> near = getAdjacentRooms(room);
        near.add(0, room);
        return near;
    }

    // The point moved onto the nearest tile of the maze
    public WorldPoint normalize(final WorldPoint point)
    {
        final WorldPoint min = rooms[0][0].getBase();
        final WorldPoint max = rooms[SIZE - 1][SIZE - 1].getBase().dx(ROOM_TILES - 1).dy(ROOM_TILES - 1);
        final int x = Math.max(min.getX(), Math.min(max.getX(), point.getX()));
        final int y = Math.max(min.getY(), Math.min(max.getY(), point.getY()));
        return point.dx(x - point.getX()).dy(y - point.getY());
    }

    // The room the player's walk is headed for
    public Optional<Room> getHoveredRoom()
    {
        final WorldPoint destination = Movement.getDestination();
        return destination == null ? Optional.empty() : Optional.ofNullable(getRoomAt(destination));
    }

    /**
     * The rooms from the one at the point to the target, each next to the one before, through discovered rooms only
     * (the target may be undiscovered); empty when there is no such path.
     */
    public List<Room> findPath(final WorldPoint from, final Room target)
    {
        final Room first = getRoomAt(from);
        final Map<Room, Room> previous = new HashMap<>();
        final Deque<Room> queue = new ArrayDeque<>();
        if (first != null)
        {
            previous.put(first, first);
            queue.add(first);
        }
        while (!queue.isEmpty())
        {
            final Room room = queue.poll();
            if (room == target)
            {
                final List<Room> path = new ArrayList<>();
                for (Room step = target; step != first; step = previous.get(step))
                {
                    path.add(0, step);
                }
                path.add(0, first);
                return path;
            }
            for (Room next : getAdjacentRooms(room))
            {
                if (!previous.containsKey(next) && (next.isDiscovered() || next == target))
                {
                    previous.put(next, room);
                    queue.add(next);
                }
            }
        }
        return Collections.emptyList();
    }
}
