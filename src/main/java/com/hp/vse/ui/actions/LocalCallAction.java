package com.hp.vse.ui.actions;

import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.GlibSession;

import java.io.IOException;

/** Like <code>CallAction</code>, but uses default context path of the
 * URL of the action if none given (e.g. /engineeringFiller.mpx instead of /sample/engineeringFiller.mpx).
 */
public class LocalCallAction extends CallAction {

	public LocalCallAction() {
	}

	public LocalCallAction(String url) {
		super(url);
	}

	/**
	 * A URL starting with "/" gets the context path prefixed; for example, "/x.mpx" under "/app"
	 * becomes "/app/x.mpx". This happens before CallAction appends returnUrlField.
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
