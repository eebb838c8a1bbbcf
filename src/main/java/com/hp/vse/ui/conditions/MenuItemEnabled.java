package com.hp.vse.ui.conditions;

import com.hp.vse.ui.glib.Javascript;

/**
 * Javascript emit to determine if a menu item is enabled.
 */
public class MenuItemEnabled implements Condition {
    final String id;

    /**
     * Ctor.
     * @param id the menu item id
     */
    public MenuItemEnabled(String id) {
        this.id = id;
    }

    /**
     * Emit Javascript.
     * @return isMenuItemEnabled('id')
     */
    public String emit() {
        return "isMenuItemEnabled('" + Javascript.encode(id) + "')";
    }
}
