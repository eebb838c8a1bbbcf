package com.hp.vse.ui.notifiers;

/**
 * Notifier that produces a string.
 * Writes javascript code for a string, which is surrounded by single quotes.
 */
public class StringNotifier implements Notifier {

    /** The string to be emitted */
    private String str;

    
    /**
     * Constructor.
     * @param str the content of the string
     */
    public StringNotifier(String str) {
        setString(str);
    }


    /**
     * Constructs the StringNotifier. Clients subclassing this class
     * should call setString.
     */
    protected StringNotifier() {
    }


    /**
     * Set the string that this notifier will emit.
     * @param str the content of the string
     */
    protected void setString(String str) {
        this.str = str;
    }


    /**
     * @see com.hp.vse.ui.notifiers.Notifier#emit()
     */
    public String emit() {
        StringBuffer buffer = new StringBuffer();
        
        buffer.append("'");
        // A null string throws NullPointerException here, so subclasses must call setString before
        // emit.
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // Backslash, single and double quotes get a leading backslash so the text stays inside
            // the literal, e.g. it's becomes 'it\'s'; a line feed or carriage return becomes \n or
            // \r. All other characters pass through unchanged.
            if ("\\'\"\n\r".indexOf(c) >= 0) {
                buffer.append('\\');
            }
            buffer.append(c == '\n' ? 'n' : c == '\r' ? 'r' : c);
        }
        buffer.append("'");

        return buffer.toString();
    }
}
