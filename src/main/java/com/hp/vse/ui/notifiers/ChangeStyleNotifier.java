package com.hp.vse.ui.notifiers;

/**
 * Notifier used to change a style property of an object on the client.
 */
public class ChangeStyleNotifier extends ChangeAttributeNotifier {

    /**
     * Constructor.
     * @param id the object id
     * @param property the style property, e.g. display
     * @param value the new value
     */
    public ChangeStyleNotifier(String id, String property, String value) {
        super(id, "style." + property, value);
    }
}
