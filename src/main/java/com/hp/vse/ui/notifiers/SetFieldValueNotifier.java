package com.hp.vse.ui.notifiers;

import com.hp.vse.ui.glib.Gadget;

/**
 * Notifier used to set the value of a client-side form field.
 */
public class SetFieldValueNotifier implements Notifier {

    /** Notifier generating the field name */
    private Notifier fieldNotifier;

    /** Notifier generating the value of the field */
    private Notifier valueNotifier;


    /**
     * Constructor.
     * @param fieldNotifier Notifier generating the field name
     * @param valueNotifier Notifier generating the value of the field
     */
    public SetFieldValueNotifier(Notifier fieldNotifier,
        Notifier valueNotifier) {

        // Both notifiers are emitted as expressions, so the value can be read from another field,
        // e.g. setValue('a', getValue('b'));.
        this.fieldNotifier = fieldNotifier;
        this.valueNotifier = valueNotifier;
    }


    /**
     * Constructor.
     * @param fieldId ID of the field
     * @param value Value for the field
     */
    public SetFieldValueNotifier(String fieldId, String value) {
        // String arguments are wrapped in StringNotifier so both become quoted literals, e.g.
        // setValue('f', 'v');.
        this.fieldNotifier = new StringNotifier(fieldId);
        this.valueNotifier = new StringNotifier(value);
    }


    /**
     * Constructor.
     * @param gadget gadget with the ID of the field
     * @param value Value for the field
     */
    public SetFieldValueNotifier(Gadget gadget, String value) {
        // The field is named by the gadget's name, emitted as a quoted literal.
        this.fieldNotifier = new GadgetNameNotifier(gadget);
        this.valueNotifier = new StringNotifier(value);
    }


    /**
     * Constructor.
     * @param gadget gadget with the ID of the field
     * @param valueNotifier Notifier generating the value of the field
     */
    public SetFieldValueNotifier(Gadget gadget, Notifier valueNotifier) {
        // The value may be any expression notifier, such as a GetFieldValueNotifier.
        this.fieldNotifier = new GadgetNameNotifier(gadget);
        this.valueNotifier = valueNotifier;
    }


    /**
     * @see com.hp.vse.ui.notifiers.Notifier#emit()
     */
    public String emit() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("setValue(");
        buffer.append(fieldNotifier.emit());
        buffer.append(", ");
        buffer.append(valueNotifier.emit());
        buffer.append(");");

        return buffer.toString();
    }
}
