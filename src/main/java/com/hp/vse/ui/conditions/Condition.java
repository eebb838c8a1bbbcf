package com.hp.vse.ui.conditions;

/**
 * A client-side JavaScript boolean expression.
 */
public interface Condition {

    /**
     * @return the expression, without a closing semicolon
     */
    public String emit();
}
