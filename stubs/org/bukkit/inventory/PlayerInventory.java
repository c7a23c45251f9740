// Stand-in for a Bukkit 1.8 player's inventory: 36 slots, one of them held.
package org.bukkit.inventory;

public class PlayerInventory {
    private final ItemStack[] slots = new ItemStack[36];
    private int heldSlot;

    public void setItem(int slot, ItemStack item) {
        System.out.println("slot " + slot + ": " + item);
        slots[slot] = item;
    }

    public ItemStack getItemInHand() {
        // An empty hand gives null; CraftBukkit gives an AIR stack.
        return slots[heldSlot];
    }

    public void setItemInHand(ItemStack item) {
        setItem(heldSlot, item);
    }

    public void setHeldItemSlot(int slot) {
        heldSlot = slot;
    }
}
