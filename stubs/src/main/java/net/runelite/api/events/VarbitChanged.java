// Stand-in for the host client's VarbitChanged event: posted when the world file sets a varbit.
package net.runelite.api.events;

public final class VarbitChanged {
}
