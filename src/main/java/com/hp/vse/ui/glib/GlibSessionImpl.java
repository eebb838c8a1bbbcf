/*
 * Holds one user's state across requests: the locale, an explicit selection of SelectedObject
 * items, implicit selections, a saved action selection, a string-keyed attribute map and a
 * VersionedNameValueDB. Selections can be set from collections or from SelectedObject-encoded
 * strings. getSelectionFor serves an action from matching implicit selections when the action is
 * an ImplicitSelectionAction, and otherwise filters the explicit selection by the action's types.
 * Every context built by createContext receives this session's single db instance.
 */
package com.hp.vse.ui.glib;

import com.hp.vse.ui.actions.ImplicitSelectionAction;
import com.hp.vse.ui.actions.SelectionAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Implementation of the session for the web portal. implements GlibSession
 */
public class GlibSessionImpl implements GlibSession {	

	private final Locale locale;
	
	/**
	 * Starts as an empty immutable list; setSelection replaces it with an unmodifiable copy, so
	 * callers of getTypedSelection cannot change it.
	 */
	private Collection selection = Collections.EMPTY_LIST;
	    
    /**
     * Holds no duplicates in insertion order, because addImplicitSelection skips null and any item
     * equal to one already present.
     */
    private List implicitSelections = new ArrayList();
    
	/**
	 * Lives as long as the session; each ContextImpl made by createContext is given this same
	 * object.
	 */
	protected final VersionedNameValueDB db = new VersionedNameValueDB();
	private final Map attributes = new HashMap();
    /**
     * Null means nothing is saved; GlibServlet.restoreActionSelection then sets each requested
     * parameter to an empty array.
     */
    private Collection actionSelection = null;
    
	/**
	 * Create a new session.
	 */
	public GlibSessionImpl() {
		// Defaults to Locale.US when no locale is given.
		this(Locale.US);
	}

	/**
	 * Create a new session.
	 * 
	 * @param locale The locale used in this session.
	 */
	public GlibSessionImpl(final Locale locale) {
		this.locale = locale;
	}
	
	/**
	 * Empty hook that GlibServlet calls on every authenticated request before building the
	 * context; subclasses can override it.
	 */
	public void update(final HttpServletRequest request) {
	}

	/**
	 * @return the ids of the selected items.
	 */
	public Collection getSelection() {
        // Builds a fresh list of ids; each element must be a SelectedObject, or the cast throws
        // ClassCastException.
        Collection list = selection;
        List unTypedSelection = new ArrayList(list.size());
        for (Iterator it=list.iterator(); it.hasNext();){
          SelectedObject so = (SelectedObject)it.next();
          unTypedSelection.add(so.getId());
        }
		return Collections.unmodifiableCollection(unTypedSelection);
	}
		
	/**
	 * @return the selected items.
	 */
	public Collection getTypedSelection() {
        return selection;
	}
	
	public synchronized void setSelection(final Collection c) {
		// With assertions enabled, toArray into a SelectedObject array throws ArrayStoreException
		// for any element of another type.
		assert c.toArray(new SelectedObject[0]) != null;
        // Copies c, so later changes to the caller's collection do not reach the session.
        selection = Collections.unmodifiableCollection(new ArrayList(c));
	}
	
	/**
	 * @param value to be decoded using SelectedObject encoding
	 */
	public synchronized void setSelection(final String value) {
          // Null leaves the selection unchanged; an empty string clears it; any other value is
          // decoded.
          if (value != null){
		    List selectedObjectList = null;
		    if (value.length() == 0) {
			  selectedObjectList = Collections.EMPTY_LIST;
		    } else {
			  selectedObjectList = Arrays.asList(SelectedObject.decode(value));
		    }
		    setSelection(selectedObjectList);
          }

	}

    public String getSelectionString(){
      return SelectedObject.encode(selection);
    }



	public Collection getImplicitSelections(){
      return Collections.unmodifiableCollection(implicitSelections);
    }

	public void addImplicitSelection(final SelectedObject implicitSelection){
      if ((implicitSelection != null) && !implicitSelections.contains(implicitSelection))
        implicitSelections.add(implicitSelection);
    }

	/**
	 * Adds the decoded items to the existing implicit selections instead of replacing them.
	 */
	public void setImplicitSelection(final String value){
      if (value != null)
      {
        SelectedObject[] implicit = SelectedObject.decode(value);
        for(int i = 0; i < implicit.length; i++)
          addImplicitSelection(implicit[i]);
      }
    }

	public void clearImplicitSelections(){
        implicitSelections.clear();
    }
    
	public void clearVersionedNameValueDB() {
		db.clear();
	}
	
	public void clearAttributes() {
		attributes.clear();
	}
	
    public Collection getSelectionFor(final SelectionAction action) {
      // Implicit selections win only if at least one matches the action's types; an implicit list
      // with no matching type falls through to the explicit selection.
      if ((action instanceof ImplicitSelectionAction ) && (implicitSelections.size() > 0)){
        List selectionList =
           new ArrayList();
        for (Iterator it=implicitSelections.iterator(); it.hasNext();){
          SelectedObject so = (SelectedObject)it.next();
          if (so.isOfType(action.getSelectionTypes()))
            selectionList.add(so);
        }
        if (!selectionList.isEmpty())
          return Collections.unmodifiableCollection(selectionList);
      }

      // This path always returns a list, possibly empty, never null.
      Collection selections = getTypedSelection();
	  List selectionList = new ArrayList();
      for (Iterator it=selections.iterator(); it.hasNext();){
        SelectedObject so = (SelectedObject)it.next();
        if (so.isOfType(action.getSelectionTypes()))
          selectionList.add(so);
      }
      return Collections.unmodifiableCollection(selectionList);
	}

    public Collection getImplicitSelectionOfType(final String[] selectionTypes){
      if (implicitSelections.size()>0){
        List list = new ArrayList();
        for (Iterator it=implicitSelections.iterator(); it.hasNext();){
          SelectedObject so = (SelectedObject)it.next();
          if (so.isOfType(selectionTypes))
            list.add(so);
        }
        if (!list.isEmpty())
          return Collections.unmodifiableCollection(list);
      }
      // Returns null rather than an empty collection when there are no implicit selections or none
      // match, so callers must check for it.
      return null;
    }
    
  /**
   * @return the locale
   */
  public Locale getLocale() {
    return locale;
  }

 /** Sets an attribute that will be available for other servlets
  * and other portions of this one
  */
  public void setAttribute(final String name, final Object value)
  {
    attributes.put(name, value);
  }

 /** Gets an attribute previously set via setAttribute
  */
  public Object getAttribute(final String name)
  {
    return attributes.get(name);
  }

  public Iterator getAttributeNames()
  {
    // Iterates the map's live key set, so adding a new attribute during iteration throws
    // ConcurrentModificationException.
    return attributes.keySet().iterator();
  }
  
  
  public void removeAttribute(final String name)
  {
    attributes.remove(name);
  }

  /**
   * Creates a new ContextImpl - frameworks can override.
   * @param request
   * @param response
   * @return the new context
   */
  public Context createContext(final HttpServletRequest request,
                        final HttpServletResponse response){
    // Passing the shared db makes values stored through one context visible to later contexts of
    // this session.
    return new ContextImpl(request, response, db);
    
  }

  public Collection getActionSelection(){
    return actionSelection;
  }

  public void setActionSelection(final Collection selection){
    // Stores the reference as given, without the copy that setSelection makes.
    this.actionSelection = selection;
  }
	
}
