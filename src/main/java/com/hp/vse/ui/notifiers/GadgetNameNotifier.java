package com.hp.vse.ui.notifiers;

import com.hp.vse.ui.glib.Gadget;

/**
 * Notifier that produces a string containing the name of a gadget.
 */
public class GadgetNameNotifier extends StringNotifier {

    /**
     * Constructor.
     * @param gadget the gadget whose name is emitted.
     */
    public GadgetNameNotifier(Gadget gadget) {
        // The name is emitted as a quoted literal by StringNotifier, e.g. 'myField'.
        setString(gadget.getName());
    }
}
