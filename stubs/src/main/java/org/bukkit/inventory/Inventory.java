package org.bukkit.inventory;

import java.util.Arrays;

/**
 * Stand-in for the Bukkit API: a titled row of slots, each empty (null) or holding an item.
 */
public class Inventory {

    private final ItemStack[] slots;
    private final String title;

    public Inventory(int size, String title) {
        slots = new ItemStack[size];
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public ItemStack getItem(int slot) {
        return slots[slot];
    }

    /**
     * Returns -1 when every slot is taken.
     */
    public int firstEmpty() {
        for (int slot = 0; slot < slots.length; slot++) {
            if (slots[slot] == null) {
                return slot;
            }
        }
        return -1;
    }

    /**
     * Puts the item into the first empty slot; a full inventory does not take it.
     */
    public void addItem(ItemStack item) {
        int slot = firstEmpty();
        if (slot != -1) {
            slots[slot] = item;
        }
    }

    public void clear() {
        Arrays.fill(slots, null);
    }
}
