// Stand-in for the host client's Tabs: opening a tab flips the open tab.
package net.unethicalite.api.widgets;

import gg.normetro.client.world.State;

public final class Tabs {
    private Tabs() {
    }

    public static boolean isOpen(Tab tab) {
        return State.openTab == tab;
    }

    public static void open(Tab tab) {
        State.act("open", "TAB", String.valueOf(tab));
        State.openTab = tab;
    }
}
