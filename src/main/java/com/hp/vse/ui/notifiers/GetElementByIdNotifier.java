package com.hp.vse.ui.notifiers;

import com.hp.vse.ui.glib.Gadget;

/**
 * Convenience notifier to perform a getElementById() on the
 * document object.
 */
public class GetElementByIdNotifier extends InvokeJSMethodNotifier {

    /**
     * Constructor.
     * @param id ID of element to fetch from document
     */
    public GetElementByIdNotifier(String id ) {
        this(new StringNotifier(id));
    }


    /**
     * Constructor.
     * @param gadget gadget to fetch from document.
     */
    public GetElementByIdNotifier(Gadget gadget) {
        this(new GadgetNameNotifier(gadget));
    }


    /**
     * Constructor.
     * @param idNotifier notifier that evaluates to a string containing
     * the ID of a gadget.
     */
    public GetElementByIdNotifier(Notifier idNotifier) {
        // returnValue true leaves off the semicolon, so the call is an expression that can be
        // nested, e.g. document.getElementById('x').
        super("document.getElementById",
            new Notifier[] { idNotifier }, true);
    }
}
