package com.hp.vse.ui.conditions;

/**
 * Condition that is never true.
 */
public class False2 implements Condition {

    /**
     * Emit Javascript.
     * @return false
     */
    public String emit() {
        return "false";
    }
}
