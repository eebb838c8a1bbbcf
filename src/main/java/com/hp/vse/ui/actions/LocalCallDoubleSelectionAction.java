/*
 * A local call selection action marked as implicit that also carries secondary selection types,
 * set through the constructor or the setter.
 */
package com.hp.vse.ui.actions;

public class LocalCallDoubleSelectionAction extends LocalCallImplicitSelectionAction
											implements DoubleSelectionAction {
	String[] secondarySelectionTypes;
	
	public LocalCallDoubleSelectionAction() {
	}
	
	public LocalCallDoubleSelectionAction(String url,
			String[] selectionTypes,
			String[] secondarySelectionTypes,
			boolean multipleSelection,
			boolean disparateSelection) {
		super(url, selectionTypes, multipleSelection, disparateSelection);
		// The constructor goes through the setter, so a subclass that overrides
		// setSecondarySelectionTypes also sees the constructor's value.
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
}
