package com.hp.vse.ui.glib;

import com.hp.vse.ui.actions.SelectionAction;

import java.util.Collection;

/**
 * The per-user session of a Glib application.
 */
public interface GlibSession {

	/**
	 * @return the selected items, a collection of SelectedObject.
	 */
	public Collection getTypedSelection();

	/**
	 * @return the selection the action works on, filtered by its types.
	 */
	public Collection getSelectionFor(SelectionAction action);

	/**
	 * @return the implicit selections of the given types, or null if there is none.
	 */
	public Collection getImplicitSelectionOfType(String[] selectionTypes);
}
