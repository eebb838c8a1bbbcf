/*
 * Keeps OptionGroupG's group behaviour but swaps in option buttons whose input tags are written as
 * radio inputs. createOptionButton is overridden to build RBtnG instances, and each one sets its
 * input element's type and class.
 */
package com.hp.vse.ui.glib;

import org.w3c.dom.Element;

public class RadioButtonGroupG extends OptionGroupG {
    private static final String RADIO_BUTTON_CLASS = "radio";

    public RadioButtonGroupG(Context context, String name,
                             String label, boolean horizontal) {
        // The flag is passed negated, so horizontal true reaches OptionGroupG as false.
        super(context, name, label, !horizontal);
    }

    /*
     * Constructor to support data-driven usages.
     */
    public RadioButtonGroupG(Context context, String name) {
        super(context, name);
    }

    // override

    /*
     * Creates radio buttons instead of the OptionGroupG default buttons.
     */
    protected RButtonG createOptionButton(String name, String value, String label,String hint) {
        return new RBtnG(getContext(), name, value, label,hint);
    }

    public class RBtnG extends OptionGroupG.RButtonG {
        private RBtnG(Context context, String name, String value, String text,String hint) {
            super(context, name, value, text,hint);
        }

        // override
        protected void initInputTag(Element elt) {
            // Only type and class are set here; class is always "radio".
            elt.setAttribute("type", "radio");
            elt.setAttribute("class", RADIO_BUTTON_CLASS);
        }
    }
}
