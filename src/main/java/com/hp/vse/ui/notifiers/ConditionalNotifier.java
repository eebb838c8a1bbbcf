package com.hp.vse.ui.notifiers;

import com.hp.vse.ui.conditions.Condition;

/**
 * Notifier that chooses between two compound notifiers
 * based on some condition.
 */
public class ConditionalNotifier extends CompoundNotifier {

    /** the second notifier */
    private final CompoundNotifier elseNotifier = new CompoundNotifier();

    /** the condition */
    private final Condition condition;


    /**
     * Constructor.
     * @param condition the conditional expression
     */
    public ConditionalNotifier(Condition condition) {
        // The condition is required; emit calls condition.emit() unconditionally.
        assert condition != null;
        this.condition = condition;
    }


    /**
     * Constructor.
     * @param condition the conditional expression
     * @param notifier the action to take if the condition is true
     */
    public ConditionalNotifier(Condition condition, Notifier notifier) {
        this(condition);
        addNotifier(notifier);
    }


    /**
     * Constructor.
     * @param condition the conditional expression
     * @param notifier1 the action to take if the condition is true
     * @param notifier2 the action to take if the condition is false
     */
    public ConditionalNotifier(Condition condition, Notifier notifier1,
        Notifier notifier2) {
        // The list inherited from CompoundNotifier holds the branch run when the condition is
        // true; elseNotifier holds the other branch.
        this(condition, notifier1);
        addElseNotifier(notifier2);
    }


    /**
     * @param notifier the action to take if the condition is false
     */
    public void addElseNotifier(Notifier notifier) {
        elseNotifier.addNotifier(notifier);
    }


    /**
     * @see com.hp.vse.ui.notifiers.Notifier#emit()
     */
    public String emit() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("if ( ");
        buffer.append(condition.emit());
        buffer.append(" ) {\n");
        // Each then-branch statement ends with a newline, e.g. "if ( c ) {\nA\n}".
        buffer.append(super.emit());
        buffer.append("}");

        // The else block is added only when the else branch emits something. Otherwise the closing
        // semicolon ends the statement, e.g. "if ( c ) {\nA\n};".
        if (elseNotifier.emit().length() > 0) {
            buffer.append("\nelse {\n");
            buffer.append(elseNotifier.emit());
            buffer.append("}");
        } else {
            buffer.append(";");
        }

        return buffer.toString();
    }
}
