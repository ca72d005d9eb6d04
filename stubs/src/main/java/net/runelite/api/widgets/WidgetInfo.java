// Stand-in for the host client's WidgetInfo: the stand-in's widget id is the ordinal.
package net.runelite.api.widgets;

public enum WidgetInfo {
    INVENTORY, MINIMAP_TOGGLE_RUN_ORB;

    public int getId() {
        return ordinal();
    }
}
