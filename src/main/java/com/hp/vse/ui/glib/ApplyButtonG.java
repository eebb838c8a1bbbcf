package com.hp.vse.ui.glib;

import com.hp.vse.ui.actions.Action;
import com.hp.vse.ui.notifiers.ActionNotifier;

/** ApplyButtonG - the Apply button of a dialog, running its action on click. */
public class ApplyButtonG extends ButtonG {
   public static final String NAME = "vse_dialog_apply_button";

   /** Constructor
    *    @param theContext     gadgetlib context
    *    @param theAction      action triggered on click
    */
   public ApplyButtonG( Context theContext, Action theAction ) {
      super( theContext, NAME, ButtonG.Type.GENERIC, null,
                         theContext.getResource ( "ButtonApplyLabel" ), ButtonG.Size.PRIMARY );
      appendClickNotifier( new ActionNotifier(theAction) );
   }
}
