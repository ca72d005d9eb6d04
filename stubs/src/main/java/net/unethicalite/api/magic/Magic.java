// Stand-in for the host client's Magic.
package net.unethicalite.api.magic;

import gg.normetro.client.world.State;

public final class Magic {
    private Magic() {
    }

    public static boolean canCast(SpellBook.Standard spell) {
        return spell.canCast();
    }

    /**
     * Records the cast; casts nothing.
     */
    public static void cast(SpellBook.Standard spell) {
        State.act("cast", "SPELL", spell.name());
    }
}
