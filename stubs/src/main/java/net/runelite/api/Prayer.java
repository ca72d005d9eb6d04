// Stand-in for the host client's Prayer (RIGOUR, AUGURY, PIETY: the offensive prayers Prayers lists).
package net.runelite.api;

public enum Prayer {
    PROTECT_FROM_MAGIC, PROTECT_FROM_MISSILES, PROTECT_FROM_MELEE, REDEMPTION, RIGOUR, AUGURY, PIETY
}
