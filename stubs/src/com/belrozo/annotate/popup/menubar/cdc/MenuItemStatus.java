/*
 * Stand-in for the meeting host's rich-text menu entry state (com.belrozo.annotate.popup.menubar.cdc.MenuItemStatus):
 * whether the entry can be used and its current value (on/off, a size, a colour, an alignment).
 */
package com.belrozo.annotate.popup.menubar.cdc;

public class MenuItemStatus {
    private final boolean enabled;
    private final int value;

    public MenuItemStatus(boolean enabled, int value) {
        this.enabled = enabled;
        this.value = value;
    }

    public boolean isEnabled() { return enabled; }
    public int getValue() { return value; }
}
