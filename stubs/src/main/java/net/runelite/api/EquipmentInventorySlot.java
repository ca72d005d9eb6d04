// Stand-in for the host client's EquipmentInventorySlot.
package net.runelite.api;

public enum EquipmentInventorySlot {
    WEAPON
}
