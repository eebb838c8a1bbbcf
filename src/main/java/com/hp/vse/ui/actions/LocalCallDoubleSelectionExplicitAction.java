package com.hp.vse.ui.actions;

/** Like <code>LocalCallSelectionAction</code>, but also has secondary
 * selection types; %F in the URL is replaced with the single implicit
 * secondary selection when the action is performed.
 */
public class LocalCallDoubleSelectionExplicitAction extends LocalCallSelectionAction
													implements DoubleSelectionExplicitAction {
	
	public LocalCallDoubleSelectionExplicitAction() {
	}
	
	/**
	 * Secondary selection types are set after the primary ones.
	 */
	public LocalCallDoubleSelectionExplicitAction(String url,
			String[] selectionTypes,
			String[] secondarySelectionTypes,
			boolean multipleSelection,
			boolean disparateSelection) {
		super(url, selectionTypes, multipleSelection, disparateSelection);
		setSecondarySelectionTypes(secondarySelectionTypes);
	}
	
	/**
	 * @param secondarySelectionTypes to set
	 */
	public void setSecondarySelectionTypes(String[] secondarySelectionTypes) {
		this.secondarySelectionTypes = secondarySelectionTypes;
	}
	
	/**
	 * @return the secondarySelectionTypes
	 */
	public String[] getSecondarySelectionTypes() {
		return secondarySelectionTypes;
	}
	
	/**
	 * GoToAction.getImplicitSecondarySelection queries the session with these types when the URL
	 * contains %F, and expects exactly one match.
	 */
	String[] secondarySelectionTypes;
}
