// Stand-in for the host client's Keyboard.
package net.unethicalite.api.input;

import gg.normetro.client.world.State;

public final class Keyboard {
    private Keyboard() {
    }

    /**
     * Records text; types no keys.
     */
    public static void type(String text, boolean sendEnter) {
        State.act("type", "KEYBOARD", State.show(text) + " enter=" + sendEnter);
    }
}
