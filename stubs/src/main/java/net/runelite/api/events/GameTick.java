// Stand-in for the host client's GameTick event: posted once per game tick.
package net.runelite.api.events;

public final class GameTick {
}
