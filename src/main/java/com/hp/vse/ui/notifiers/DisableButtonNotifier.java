package com.hp.vse.ui.notifiers;

import com.hp.vse.ui.glib.ButtonG;
import com.hp.vse.ui.glib.Javascript;

/**
 * Notifier that disables a button on the page.
 */
public class DisableButtonNotifier implements Notifier {

    /** the button to disable */
    private ButtonG button;

    
    /**
     * Constructor.
     * @param button the button to disable
     */
    public DisableButtonNotifier(ButtonG button) {
        assert button != null;
        this.button = button;
    }


    /**
     * @see com.hp.vse.ui.notifiers.Notifier#emit()
     */
    public String emit() {
        StringBuffer buffer = new StringBuffer();

        // The button is found through the page-level ourButtonManager by its gadget name, encoded
        // to fit inside the single-quoted literal.
        buffer.append("ourButtonManager.disableButtonById('");
        buffer.append(Javascript.encode(button.getName())).append("');");

        return buffer.toString();
    }
}
