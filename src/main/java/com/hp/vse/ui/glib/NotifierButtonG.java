/*
 * Builds a generic ButtonG that shows the given text, with a null fourth argument, and registers
 * the notifier as its click handler. The second constructor also passes a button size.
 */
package com.hp.vse.ui.glib;

import com.hp.vse.ui.notifiers.Notifier;

public class NotifierButtonG extends ButtonG {
  public NotifierButtonG(Context context, String name, String text,
                         Notifier cNotifier) {
    super(context, name, ButtonG.Type.GENERIC, null, text);
    appendClickNotifier(cNotifier);
  }
    
  public NotifierButtonG(Context context, String name, String text,
                         Notifier cNotifier, ButtonG.Size size) {
    super(context, name, ButtonG.Type.GENERIC, null, text, size);
    appendClickNotifier(cNotifier);
  }
}
