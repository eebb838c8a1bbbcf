package com.hp.vse.ui.actionviews;

import com.hp.vse.ui.actions.Action;
import com.hp.vse.ui.actions.GoToAction;
import com.hp.vse.ui.actions.ReturnAction;
import com.hp.vse.ui.conditions.Condition;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.notifiers.ActionNotifier;
import com.hp.vse.ui.notifiers.ConditionalNotifier;
import com.hp.vse.ui.notifiers.Notifier;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * This class represents an Action view. The view defines how an action translates into
 * Javascript and how to generate a piece of Action menu. 
 */
public class ActionView {
    private String label;
    private String description;
    private Action action;
    private Notifier notifier;
    private Condition precondition;
    private boolean enabled = true;	    
    private String disabledReason;
    
    /**
     * Create an ActionView from an Action.
     */
    public ActionView(String label, String description, Action action, Condition actionCondition) 
    {
        // The no-argument constructor sets nothing, so enabled stays true and disabledReason stays
        // null until set.
        this();
        setLabel(label);
        setDescription(description);
        setAction(action);
        setPrecondition(actionCondition);
    }
    /**
     * For ACTION views that use an unconditional Notifier other than a simple Action. 
     */
   public ActionView(String label, String description, Notifier notifier, Condition actionCondition) 
   {
        this();
       setLabel(label);
       setDescription(description);
       setNotifier(notifier);
       setPrecondition(actionCondition);
    }    
    /**
     * The simplest case, uncondtional Action View
     */
    public ActionView(String label, String description, Action action)
    {
        this(label, description, action, null);
    }
    /**
     * Protected ctor to used by internal subclasses
     */
    protected ActionView()
    {
    }
    /**
     * Get the label for this view
     */
    public String getLabel()
    {
        return label;
    }
    /**
     * Get the label and append an ellipsis if applicable.
     * All GoToAction's except ReturnAction's get an ellipsis.
     */
    public String getLabelEllipsis() {
		// Only a GoToAction that is not a ReturnAction gets "...". Views built from a plain
		// Notifier have a null action, so they never get an ellipsis.
		boolean ellipsis = action instanceof GoToAction && !(action instanceof ReturnAction);
		return ellipsis ? label+"..." : label;
	}
    /**
     * Set the precondition for this action view
     */
    public void setPrecondition(Condition precondition)
    {
        this.precondition = precondition;
    }
    /**
     * Get the description for this view
     */
    public String  getDescription()
    {
        return description;
    }
    /**
     * Get the notifier created from the action. Wraps condition if provided.
     */
    public Notifier getNotifier()
    {
    	// The stored notifier is never replaced. Each call wraps it again, so repeated calls do
    	// not nest ConditionalNotifiers. A null precondition returns the notifier unchanged.
    	Notifier wrappedNotifier = notifier;
    	if ( precondition != null )
    		wrappedNotifier = new ConditionalNotifier( precondition, notifier );
        return wrappedNotifier;
    }
    
    /**
     * Utility for creating an ActionView extension from 
     * a String classname.
     * Note that this implies that there must be a constructor taking a single Context as an arg.
     * @throws RuntimeException if any of the reflection blows up
     */
    public static ActionView loadActionView( Context context, String className )
    {
        try{
            // The named class must have a public constructor taking exactly one Context. Every
            // reflection failure is rethrown unchecked with the cause kept. A class that is not an
            // ActionView fails at the cast with ClassCastException.
            Class clazz = Class.forName( className );
            Constructor ctor = clazz.getConstructor( new Class[] { Context.class } );
            return (ActionView) ctor.newInstance( new Object[] { context } );
        }
        catch( ClassNotFoundException e){
	        throw new RuntimeException( e );
        }
        catch (NoSuchMethodException e) {
            throw new RuntimeException( e );
        }
        catch (InstantiationException e) {
            throw new RuntimeException( e );
        }
        catch (IllegalAccessException e) {
            throw new RuntimeException( e );
        }
        catch (InvocationTargetException e) {
            throw new RuntimeException( e );
        }
        
    }
    
    /**
     * Set the Label for this view.
     */
    protected void setLabel(String label)
    {
        // These asserts only run when assertions are enabled; otherwise null is stored.
        assert label != null;
        this.label = label;
    }
    /**
     * Set the description for this view.
     */
    protected void setDescription(String description)
    {
        assert description != null;
        this.description = description;
    }
    /**
     * Set the Action for this view and wrap it in an ActionNotifier.
     */
    protected void setAction(Action action)
    {
        assert action != null;
        // Action and notifier are set together here and kept in step. A later setNotifier replaces
        // both.
        this.action = action;
        this.notifier = new ActionNotifier( action );
    }
    /**
     * Set the notifier for this view.
     * Useful for actions that have no corresponding java Action counterpart.
     */
    protected void setNotifier(Notifier notifier)
    {
        assert notifier != null;
        // Clearing the action stops getLabelEllipsis from adding "..." for a view that earlier had
        // a GoToAction.
        this.action = null;
        this.notifier = notifier;
    }
    /**
     * Determine if this action view is enabled or not.
     * @return true if enablef, false if not
     */
	public boolean isEnabled() {
		return enabled;
	}
	/**
	 * Set the enabled state.
     * @param enabled the new enabled value
     */
    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }
    /**
     * Get the reason this actio is disablged (or null if enabled)
     */
    public String getDisabledReason()
    {
    	return disabledReason;
    }
    
    /**
     * Set the resaon disabbled
     * @param reason the reason this action view is disabled
     */
    public void setDisabledReason(String reason)
    {
    	this.disabledReason = reason;
    }
  
}
