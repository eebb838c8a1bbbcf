package com.hp.vse.ui.notifiers;

import com.hp.vse.ui.glib.Gadget;

/**
 * Notifier used to extract the value of a client-side form field.
 */
public class GetFieldValueNotifier implements Notifier {

    /** Notifier that produces the name of the field */
    private Notifier fieldNotifier;

    /**
     * Constructor.
     * @param fieldNotifier Produces the name of the field.
     */
    public GetFieldValueNotifier(Notifier fieldNotifier) {
        this.fieldNotifier = fieldNotifier;
    }


    /**
     * Constructor.
     * @param fieldId The client-side name of the field.
     */
    public GetFieldValueNotifier(String fieldId) {
        // A plain id is wrapped in StringNotifier so it is emitted as a quoted literal, e.g.
        // getValue('name').
        this.fieldNotifier = new StringNotifier(fieldId);
    }


    /**
     * Constructor.
     * @param gadget Active Gadget with ID of the field.
     */
    public GetFieldValueNotifier(Gadget gadget) {
        this.fieldNotifier = new GadgetNameNotifier(gadget);
    }


    /**
     * @see com.hp.vse.ui.notifiers.Notifier#emit()
     */
    public String emit() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("getValue(");
        buffer.append(fieldNotifier.emit());
        // No semicolon is added, so the result can be used as an expression, for example as the
        // value passed to SetFieldValueNotifier.
        buffer.append(")");

        return buffer.toString();
    }
}
