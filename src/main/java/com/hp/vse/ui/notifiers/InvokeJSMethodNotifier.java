package com.hp.vse.ui.notifiers;

/**
 * Notifier for client-side JavaScript method.
 */
public class InvokeJSMethodNotifier implements Notifier {

    /** method specific code to invoke method */
    private String invocation;

    
    /**
     * Constructor.
     * @param methodName of the method to invoke
     */
    public InvokeJSMethodNotifier(String methodName) {
        // The text is used as a whole statement; no parentheses are added, so the caller supplies
        // the full call, e.g. "refresh()" becomes "refresh();".
        this.invocation = methodName + ";";
    }


    /**
     * Constructor.
     * @param methodName of the method to invoke
     * @param argumentNotifiers Notifiers to emit arguments to method
     * @param returnValue true if method invocation returns a value.
     */
    public InvokeJSMethodNotifier(String methodName,
        Notifier[] argumentNotifiers, boolean returnValue) {
        StringBuffer buffer = new StringBuffer();

        buffer.append(methodName);
        buffer.append("(");
        if (argumentNotifiers != null) {
            for (int i = 0; i < argumentNotifiers.length; i++) {
                if (i > 0) {
                    buffer.append(", ");
                }
                // Arguments are emitted once, here, so later changes to the argument notifiers do
                // not change the stored text.
                buffer.append(argumentNotifiers[i].emit());
            }
        }
        buffer.append(")");

        // With a return value the call stays an expression, e.g. f('a', 'b'); without one it
        // becomes the statement f('a', 'b');.
        if (!returnValue) {
            buffer.append(";");
        }

        this.invocation = buffer.toString();
    }


    /**
     * @see com.hp.vse.ui.notifiers.Notifier#emit()
     */
    public String emit() {
        return invocation;
    }
}
