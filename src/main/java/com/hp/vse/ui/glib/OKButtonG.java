package com.hp.vse.ui.glib;

import com.hp.vse.ui.actions.Action;
import com.hp.vse.ui.notifiers.ActionNotifier;

/** OKButtonG - the OK button of a dialog, running its action on click. */
public class OKButtonG extends ButtonG {
   /** Constructor
    *    @param theContext     gadgetlib context
    *    @param theAction      action triggered on click
    */
   public OKButtonG( Context theContext, Action theAction ) {
      super( theContext, DialogG.OK_BUTTON_NAME, ButtonG.Type.GENERIC, null,
                         theContext.getResource ( "ButtonOKLabel" ), ButtonG.Size.PRIMARY );
      appendClickNotifier( new ActionNotifier(theAction) );
   }
}
