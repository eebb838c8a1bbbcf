package com.hp.vse.ui.glib;

import java.util.Collection;

/**
 * Implemented by controllers whose pages keep the selection of the session.
 */
public interface PersistentSelection {

  /**
   * @return null to keep the session selection, or the collection of SelectedObject that replaces
   *         it.
   */
  public Collection validateSelection(Context context, GlibSession session);
}
