package com.hp.vse.ui.glib;

import org.w3c.dom.Element;

/** Represent a list of checkbox*/
public class CheckBoxGroupG extends OptionGroupG {

  // ======================== Constructors
  /** Creates a CheckBoxGroupG */
  public CheckBoxGroupG( Context theContext, String theName,
      String theLabel, boolean theLabelRight )
  {
    super ( theContext, theName, theLabel, theLabelRight );
  }

  /** Creates a CheckBoxGroupG */
  public CheckBoxGroupG( Context theContext, String theName  )
  {
    super ( theContext, theName );
  }
  //======================== create option button
  protected RButtonG createOptionButton(String theName, String theValue, String theLabel, String theHint) {
    // Overriding the factory makes every option in the group a CBoxG, which renders as a checkbox.
    return new CBoxG ( getContext(), theName, theValue, theLabel, theHint );
  }

  //======================= the checkbox option button ===================
  public class CBoxG extends RButtonG {
    private CBoxG( final Context theContext, final String theName,
                        final String theValue, final String theLabel,
                        final String theHint ) {
      super( theContext, theName, theValue, theLabel, theHint );
    }
    /** adds the type='checkbox' to the <input> tag */
    protected void initInputTag ( Element theInputTag ) {
      // This is the only change from RButtonG; all other rendering is inherited.
      theInputTag.setAttribute( "type", "checkbox" );
    }
  }
}
