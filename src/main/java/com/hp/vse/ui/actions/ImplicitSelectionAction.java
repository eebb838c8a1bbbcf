package com.hp.vse.ui.actions;

/** Marks a <code>SelectionAction</code> that prefers the implicit selection
 * of the page to the explicit one.
 */
public interface ImplicitSelectionAction extends SelectionAction {
}
