package com.hp.vse.ui.notifiers;

import com.hp.vse.ui.glib.Javascript;

/**
 * Notifier that emits javascript to log a message.
 */
public class LogNotifier implements Notifier {

    /** The message to log */
    String message;


    /**
     * Constructor.
     * @param message The message to log
     */
    public LogNotifier(String message) {
        // Remove any quotes and newlines
        this.message = message.replaceAll("['\"\n]", "");
    }


    /**
     * @return String encoding of Javascript to log message
     */
    public String emit() {
        // A null message throws NullPointerException in the constructor.
        StringBuffer buffer = new StringBuffer();
        buffer.append("log('");
        // Quotes and newlines were stripped in the constructor; the remaining text is still
        // encoded for the single-quoted literal.
        buffer.append(Javascript.encode(message));
        buffer.append("');");

        return buffer.toString();
    }
}
