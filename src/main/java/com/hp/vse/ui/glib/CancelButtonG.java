package com.hp.vse.ui.glib;

import com.hp.vse.ui.actions.ReturnAction;
import com.hp.vse.ui.notifiers.ActionNotifier;

/** CancelButtonG - a button that returns to the calling page without doing anything. */
public class CancelButtonG extends ButtonG {
   public static final String NAME = "vse_dialog_cancel_button";

   /** Constructor
    *    @param theContext     gadgetlib context
    */
   public CancelButtonG( Context theContext ) {
      super( theContext, NAME, ButtonG.Type.GENERIC, null,
                         theContext.getResource ( "ButtonCancelLabel" ), ButtonG.Size.PRIMARY );
      appendClickNotifier( new ActionNotifier(new ReturnAction()) );
   }
}
