package com.hp.vse.ui.glib;

import com.hp.vse.ui.actions.Action;
import com.hp.vse.ui.notifiers.ActionNotifier;

/** FinishButtonG - the Finish button of a wizard, running its action on click. */
public class FinishButtonG extends ButtonG {
   public static final String NAME = "vse_wizard_finish_button";

   /** Constructor
    *    @param theContext     gadgetlib context
    *    @param theAction      action triggered on click
    */
   public FinishButtonG( Context theContext, Action theAction ) {
      super( theContext, NAME, ButtonG.Type.GENERIC, null,
                         theContext.getResource ( "ButtonFinishLabel" ), ButtonG.Size.PRIMARY );
      appendClickNotifier( new ActionNotifier(theAction) );
   }
}
