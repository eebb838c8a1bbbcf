/*
 * Help button whose click calls the page script showOnlineHelp with the context's help application
 * id and the given tag.
 */
package com.hp.vse.ui.glib;

public class HelpButtonG extends ButtonG{

  private final String myHelpTag;
  private final String myApplicationID;

  public HelpButtonG(final Context context, final String helpTag) {
	super(context, "vse_dialog_help_button", ButtonG.Type.HELP, null, null);
    // Read once at construction time.
    myApplicationID = context.getHelpApplicationID();

    myHelpTag = helpTag;
}

  protected void addFormChangeEvents()
  {
    this.addAttribute("onclick",
        "showOnlineHelp('" + myApplicationID + "', '" + myHelpTag + "');");
  }
}
