package com.hp.vse.ui.glib;

/**
 * The page's hidden selection field. It holds the selection as SelectedObject.encode text; the
 * page scripts keep it equal to the client selection.
 */
public class SelectionG extends HiddenInputG {
  /**
   * Name of the field, read on the server and written by selection.js.
   */
  public static final String NAME = "selectionField";

  public SelectionG(Context context) {
    super(context, NAME, "");
  }

  /**
   * @return the selection posted with the request, or null when there is none
   */
  public static String getValue(Context context) {
    return context.getParameter(NAME);
  }
}
