package com.hp.vse.ui.actions;

import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.GlibSession;

import java.io.IOException;
import java.net.URLEncoder;

/** Extends <code>GoToAction</code> by an extra capability to
	communicate information about the caller to the callee,
	so that the callee may use this information to return to the caller.
	The callee uses <code>ReturnAction</code> to return to the caller.
	<code>ReturnAction</code> restores URL of the caller page
	saved by the <code>CallAction</code>.
*/
public class CallAction extends GoToAction {

	public CallAction() {
	}

	public CallAction(String url) {
		super(url);
	}

	/**
	 * Appends returnUrlField=<URL-encoded script name of the current page>, using '?' if the URL
	 * has no query yet and '&' otherwise. The result is stored with setUrl, then the redirect
	 * proceeds as in GoToAction, and the URL as given is stored back. ReturnAction reads this field.
	 */
	public void perform(Context context, GlibSession session) throws IOException {
		final String calleeUrl = getUrl();
		String url4return = URLEncoder.encode(context.getScriptName(), "utf-8");
		String separator = getUrl().indexOf("?") < 0 ? "?" : "&";
		final StringBuffer sb = new StringBuffer(getUrl());
		sb.append(separator).append("returnUrlField").append("=").append(url4return);
		setUrl(sb.toString());

		// Perform as if it was GoToAction.
		super.perform(context, session);
		// Restores the URL as given, so performing this action again appends one returnUrlField.
		setUrl(calleeUrl);
	}
}
