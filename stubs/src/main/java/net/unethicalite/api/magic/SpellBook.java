// Stand-in for the host client's SpellBook: the current spellbook is the world file's (standard unless set).
package net.unethicalite.api.magic;

import gg.normetro.client.world.State;

public enum SpellBook {
    STANDARD;

    public static SpellBook getCurrent() {
        return State.spellbook;
    }

    public enum Standard {
        HIGH_LEVEL_ALCHEMY;

        // Whether the player can cast it now: as the world file's `castable` says.
        public boolean canCast() {
            return State.castable.contains(this);
        }
    }
}
