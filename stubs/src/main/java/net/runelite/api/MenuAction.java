// Stand-in for the host client's MenuAction: the stand-in's menu opcode is the ordinal.
package net.runelite.api;

public enum MenuAction {
    WIDGET_TARGET_ON_WIDGET;

    public int getId() {
        return ordinal();
    }
}
