package com.hp.vse.ui.glib;

import com.hp.vse.ui.actions.Action;
import com.hp.vse.ui.actions.ReturnAction;
import com.hp.vse.ui.notifiers.ActionNotifier;

/** CloseButtonG - a widget for closing the current page and returning to the previous page. */
public class CloseButtonG extends ButtonG {
   /** Constructor
    *    @param theContext     gadgetlib context
    *    @param theName        name of the button gadget
    */
   public CloseButtonG( Context theContext, String theName ) {
      // This constructor appends "_closeButton" to the name, so "edit" becomes "edit_closeButton".
      // The label comes from the "ButtonCloseLabel" resource.
      super( theContext, theName + "_closeButton", ButtonG.Type.GENERIC, null,
                         theContext.getResource ( "ButtonCloseLabel" ), ButtonG.Size.PRIMARY );
      appendClickNotifier( new ActionNotifier(new ReturnAction()) );
   }

   /** Constructor
    *    @param theContext     gadgetlib context
    *    @param theName        name of the button gadget
    *    @param theAction      action triggered on click
    */
   public CloseButtonG( Context theContext, String theName, Action theAction ) {
      // Here the name is used as given, and the click runs theAction instead of a ReturnAction.
      super( theContext, theName, ButtonG.Type.GENERIC, null,
                         theContext.getResource ( "ButtonCloseLabel" ), ButtonG.Size.PRIMARY );
      appendClickNotifier( new ActionNotifier(theAction) );
   }
}
