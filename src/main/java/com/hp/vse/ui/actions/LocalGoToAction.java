package com.hp.vse.ui.actions;

import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.GlibSession;

import java.io.IOException;

/** Like <code>GoToAction</code>, but uses default context path of
	the URL of the action if none given (e.g. /engineeringFiller.mpx
	instead of /greenfield/engineeringFiller.mpx).
*/
public class LocalGoToAction extends GoToAction {

	public LocalGoToAction() {
	}

	public LocalGoToAction(String url) {
		super(url);
	}

	/**
	 * Same prefixing as LocalCallAction: "/x.mpx" under "/greenfield" becomes "/greenfield/x.mpx".
	 * URLs not starting with "/" are left unchanged.
	 */
	public void perform(Context context, GlibSession session) throws IOException {
		final String url = getUrl();
		if (url.startsWith("/")) {
			setUrl(context.getContextPath() + url);
		}

		super.perform(context, session);
		// Restores the URL as given, so performing this action again prefixes it only once.
		setUrl(url);
	}
}
