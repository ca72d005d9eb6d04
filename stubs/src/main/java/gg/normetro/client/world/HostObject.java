// Stand-in for the host client's tile objects: game objects and ground objects, as the world file lists them.
package gg.normetro.client.world;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import net.runelite.api.GameObject;
import net.runelite.api.GroundObject;
import net.runelite.api.Point;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;

public abstract class HostObject implements TileObject {
    public int id;
    public String name;
    public WorldPoint location;
    public List<String> actions = new ArrayList<>();

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public WorldPoint getWorldLocation() {
        return location;
    }

    @Override
    public String[] getActions() {
        return actions.toArray(new String[0]);
    }

    // True when the object offers any of the given actions (null matches a null action).
    @Override
    public boolean hasAction(String... wanted) {
        return wanted != null && Arrays.stream(wanted).anyMatch(actions::contains);
    }

    @Override
    public void interact(String... chosen) {
        State.act("interact", this, State.show(chosen));
    }

    @Override
    public void interact(int index) {
        State.act("interact", this, "#" + index);
    }

    // The object's scene coordinates.
    @Override
    public Point menuPoint() {
        return new Point(location.getX() - State.sceneBaseX(), location.getY() - State.sceneBaseY());
    }

    @Override
    public String toString() {
        return "OBJECT " + name;
    }

    public static final class Game extends HostObject implements GameObject {
    }

    public static final class Ground extends HostObject implements GroundObject {
    }
}
