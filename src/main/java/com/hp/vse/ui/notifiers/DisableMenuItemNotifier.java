package com.hp.vse.ui.notifiers;

import com.hp.vse.ui.glib.Javascript;

/**
 * Notifier to disable a client-side menu item.
 */
public class DisableMenuItemNotifier implements Notifier {

    /** id of the menu item */
    private String id;

    /** reason the menu item is disabled */
    private String reason;


    /**
     * Constructor.
     * @param id the menu item id
     * @param reason reason for disabling
     */
	public DisableMenuItemNotifier(String id, String reason) {
		this.id = id;
		// The reason is encoded once, here, and appended unchanged in emit; the id is encoded at
		// emit time instead.
		this.reason = Javascript.encode(reason);
	}


    /**
     * @see com.hp.vse.ui.notifiers.Notifier#emit()
     */
	public String emit() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("disableMenuItem(");
		buffer.append("'").append(Javascript.encode(id)).append("', ");
		buffer.append("'").append(reason).append("');");

		return buffer.toString();
	}
}
