package com.hp.vse.ui.notifiers;

import com.hp.vse.ui.glib.Javascript;

/**
 * Notifier to enable a client-side menu item.
 */
public class EnableMenuItemNotifier implements Notifier {

    /** id of the menu item */
    private String id;


    /**
     * Constructor.
     * @param id the menu item id
     */
    public EnableMenuItemNotifier(String id) {
        this.id = id;
    }


    /**
     * @see com.hp.vse.ui.notifiers.Notifier#emit()
     */
    public String emit() {
        return "enableMenuItem('" + Javascript.encode(id) + "');";
    }
}
