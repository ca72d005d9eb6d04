// Stand-in for the host client's WorldView: only passed along to line-of-sight checks.
package net.runelite.api;

public interface WorldView {
}
