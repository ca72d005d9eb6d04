// Stand-in for the host client's Movement: walking sets the destination (a client-side switch) and toggling
// run flips run; the player moves only as the world file says.
package net.unethicalite.api.movement;

import gg.normetro.client.world.State;
import net.runelite.api.coords.WorldPoint;

public final class Movement {
    private Movement() {
    }

    // A new walk is worth issuing only while the player stands still.
    public static boolean shouldWalk() {
        return State.local != null && !State.local.isMoving();
    }

    public static void walkTo(WorldPoint point) {
        State.act("walk", "TILE", String.valueOf(point));
        State.destination = point;
    }

    // x and y are scene coordinates (see ScenePoint).
    public static void setDestination(int sceneX, int sceneY) {
        WorldPoint here = State.localLocation();
        WorldPoint point = new WorldPoint(State.sceneBaseX() + sceneX, State.sceneBaseY() + sceneY,
            here == null ? 0 : here.getPlane());
        State.act("set-destination", "TILE", String.valueOf(point));
        State.destination = point;
    }

    public static WorldPoint getDestination() {
        return State.destination;
    }

    public static int getRunEnergy() {
        return State.runEnergy;
    }

    public static boolean isRunEnabled() {
        return State.runOn;
    }

    public static boolean isStaminaBoosted() {
        return State.staminaBoosted;
    }

    public static void toggleRun() {
        State.runOn = !State.runOn;
        State.act("toggle", "RUN", State.runOn ? "on" : "off");
    }
}
