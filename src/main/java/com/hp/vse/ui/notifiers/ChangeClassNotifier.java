package com.hp.vse.ui.notifiers;

/**
 * Notifier used to change the CSS class of a gadget on the client.
 */
public class ChangeClassNotifier extends ChangeAttributeNotifier {

    /**
     * Constructor
     * @param id the gadget id
     * @param className the css class name
     */
    public ChangeClassNotifier(String id, String className) {
        // The DOM property for the CSS class is className, since class is reserved in JavaScript.
        super(id, "className", className);
    }
}
