// Stand-in for the host client's Widget: a shown interface component; no member is read.
package net.runelite.api.widgets;

public interface Widget {
}
