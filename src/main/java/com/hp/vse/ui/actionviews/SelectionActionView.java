package com.hp.vse.ui.actionviews;

import com.hp.vse.ui.actions.Action;
import com.hp.vse.ui.actions.ImplicitSelectionAction;
import com.hp.vse.ui.actions.SelectionAction;
import com.hp.vse.ui.conditions.Condition;
import com.hp.vse.ui.conditions.ObjectsSelected;
import com.hp.vse.ui.conditions.SingleObjectSelected;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.notifiers.ConditionalNotifier;
import com.hp.vse.ui.notifiers.Notifier;

/**
 * A action views requiring a selection type.
 */
public abstract class SelectionActionView extends ActionView
{
    /**
     * This notifier candifie the condition for the enabled state of the action view.
     */
    private ConditionalNotifier selectionNotifier;
    /**
     * The selection type.
     */
    private String[] containerTypes = new String[ 0 ];
    /**
     * Determines if the action supports implicit selection
     */
    private boolean implicitSelectionSupported;
    
    /**
     * A simple action with no precondition.
     */
    public SelectionActionView( Context context, String label, String description, 
    								Object[] containerTypes,
    								String disabledReason, Notifier notifier )
    {
        // The default selection condition is SingleObjectSelected over the same types, with its
        // default strict matching.
        this( context, label, description, containerTypes, new SingleObjectSelected( containerTypes ), disabledReason, null, notifier );
    }
    
    /**
     * A simple action with no precondition.
     */
    public SelectionActionView( Context context, String label, String description, 
    								Object[] containerTypes,
    								String disabledReason, Action action )
    {
        this( context, label, description, containerTypes, new SingleObjectSelected( containerTypes ), disabledReason, null, action );
    }
    
    /**
     * An action with an optional precondition.
     * For actions that assume one and only one selected object.
     */
    public SelectionActionView( Context context, String label, String description, 
								Object[] containerTypes, String disabledReason,
								Condition precondition, Action action )
    {
        this( context, label, description, containerTypes, 
				new SingleObjectSelected( containerTypes ), disabledReason, precondition, action );
    }
    
    /**
     * An action selection condition its it's enabled state.
     */
    public SelectionActionView( Context context, String label, String description, 
    								Object[] containerTypes, 
    								Condition selectionCondition, 
    								String disabledReason,
    								Action action )
    {
        this( context, label, description, containerTypes, selectionCondition, disabledReason, null, action );
    }
    
    /**
     * An action with both precondition and a selection condition its it's enabled state.
     */
    public SelectionActionView( Context context, String label, String description, 
    								Object[] containerTypes, 
    								Condition selectionCondition, 
    								String disabledReason,
    								Condition precondition, 
    								Action action )
    {
        // The parent sets label, description and notifier first. Container types are stored as
        // toString values, so Confirmation can quote them directly.
        super( label, description, action, precondition );
        setDisabledReason(disabledReason);        
        this.containerTypes = stringify( containerTypes );
        selectionNotifier = new ConditionalNotifier( selectionCondition );
    }
    
    /**
     * Ctor for simple Notifiers based actions
     */
    public SelectionActionView( Context context, String label, String description,
								Object[] containerTypes,
								Condition selectionCondition,
								String disabledReason,
								Condition precondition,
								Notifier notifier )
    {
        super( label, description, notifier, precondition );
        setDisabledReason( disabledReason );
        this.containerTypes = stringify( containerTypes );
        selectionNotifier = new ConditionalNotifier( selectionCondition );
    }
    
    /**
     * An action view for selection actions only
     */
    public SelectionActionView( String label, String description, String disabledReason, SelectionAction action )
    {
    	this( label, description, disabledReason, null, action );
    }
    
    /**
     * An action view for selection actions only with precondition
     */
    public SelectionActionView( String label, String description, String disabledReason, Condition precondition, SelectionAction sAction )
    {
    	// The selection condition is derived from the action's own flags rather than passed in.
    	this( label, description, getEnabledCondition( sAction ), disabledReason, precondition, sAction );
    }
    
    /**
     * An action view for selection actions only with selection and precondition
     */
    public SelectionActionView( String label, String description, Condition condition, String disabledReason, Condition precondition, SelectionAction sAction )
    {
    	// The cast requires the SelectionAction to also be an Action, otherwise it throws
    	// ClassCastException.
    	super(label, description, (Action) sAction, precondition);
    	
        setDisabledReason(disabledReason);             
        
        // Unlike the other constructors, the action's types are stored as returned, without
        // stringify.
        this.containerTypes = sAction.getSelectionTypes();
        selectionNotifier = new ConditionalNotifier( condition );
        // The implicit selection flag is only ever set to true in this class, never cleared.
        if ( sAction instanceof ImplicitSelectionAction ) 
        	this.implicitSelectionSupported = true;
    }
    
    /**
     * Protected ctor for internal use only
     */
    protected SelectionActionView()
    {
        super();
    }
    /**
     * Get the seletionh Notifier for this action view.
     * This is a Conditional class owning a Condition to be used for the enabled state of this action view.
     */
    public ConditionalNotifier getSelectionNotifier()
    {
        return selectionNotifier;
    }
    /**
     * Get the container types
     */
    public String[] getContainerTypes() {
		return containerTypes;
	}
    /**
     * Determine if action supports implicit selecition when nothing is selected
     */
    public boolean isImplicitSelectionSupported() {
		return implicitSelectionSupported;
	}
    
    /**
     * Utility to check if any of an array of IScontainers is of a type in the type array
     */
    protected static boolean appliesTo( Object[] typeArray, Object[] containers ) 
	{ 
		// Returns true on the first container that matches. An empty containers array gives false.
		for (int i=0; i < containers.length; ++i) 
			if (appliesTo(typeArray, containers[i])) 
				return true; 
		return false; 
	}
    /**
     * Utility to check if the toString of an object is in the string array
     */
    protected static boolean appliesTo(Object[] typeArray, Object container) 
	{ 
		// Matching is by toString, so a type and a container of different classes match when their
		// strings are equal. A null container throws.
		for (int j=0, m=typeArray.length; j<m; ++j) 
			if ( container.toString().equals( typeArray[j].toString() ) )
				return true; 
		return false; 
	}
    
    /**
     * Get the selection condition given a selection action
     */
    private static Condition getEnabledCondition( SelectionAction sAction )
    {
    	// A selection that is not disparate is exclusive. For example, isDisparateSelection false
    	// gives strict matching (hasOnly true).
    	boolean exclusive = !sAction.isDisparateSelection();
    	return sAction.isMultipleSelection() ? 
			new ObjectsSelected( sAction.getSelectionTypes(), exclusive ) : 
			new SingleObjectSelected( sAction.getSelectionTypes(), exclusive );
    }
    
    /**
     * Stringify the array
     */
    private static String[] stringify( Object[] types )
    {
    	// Example: {A, B} gives {"A", "B"}. A null element throws NullPointerException.
    	String[] rc = new String[ types.length ];
    	for ( int i = 0; i < types.length; i++ ) {
    		rc[ i ] = types[ i ].toString();
    	}
    	return rc;
    }
    
    
    /**
     * This is called to undo any previous action view configuration and to set the new 
     * condition that will determine the enabled state of this action view. The code 
     * that sets this condition will be included with the action configuration text as 
     * the only condition.
     */
    protected void setEnabledCondition(Condition condition) {
		// Replaces any earlier selection notifier, so only this condition determines the enabled
		// state.
		setSelectionNotifier(new ConditionalNotifier(condition));
	}
    
    /**
     * Set the selection Action
     */
    protected void setSelectionAction(SelectionAction selectionAction) 
    {
    	super.setAction( (Action) selectionAction );
		// Order matters. setContainerTypes installs a SingleObjectSelected condition, and the next
		// line replaces it with one derived from the action's flags. Swapping the two lines would
		// leave the single-selection default in place.
		setContainerTypes( selectionAction.getSelectionTypes() );
		setEnabledCondition( getEnabledCondition( selectionAction ) );
		if ( selectionAction instanceof ImplicitSelectionAction ) 
        	this.implicitSelectionSupported = true;
	}
    
    /**
     * Set the container types
     */
    protected void setContainerTypes(Object[] containerTypes) {
		this.containerTypes = stringify(containerTypes);
		// Resets the enabled condition to a strict single-selection one over these types.
		setEnabledCondition(new SingleObjectSelected(containerTypes));
	}
    
    /**
     * Set the selection notifier, private.
     */
    private void setSelectionNotifier(ConditionalNotifier selectionNotifier)
    {
        this.selectionNotifier = selectionNotifier;
    }
    
}
