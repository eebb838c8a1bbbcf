package com.hp.vse.ui.actions;

import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.GlibSession;
import com.hp.vse.ui.glib.PageG;

import java.io.IOException;
import java.net.URLDecoder;

/** A <code>GoToAction</code> that restores URL of the caller page
	saved by the <code>CallAction</code>.
*/
public class ReturnAction extends GoToAction {

	public void perform(Context context, GlibSession session) throws IOException {
		// This reads the parameter that CallAction appends, holding the caller's URL-encoded
		// script name.
		final String returnUrlField = PageG.get(context, "returnUrlField");
		if (returnUrlField == null) {
			// Implementor error - ReturnAction invoked without CallAction from the caller
			throw new IllegalStateException("ReturnAction invoked without corresponding CallAction");
		}

		String url = URLDecoder.decode(returnUrlField, "utf-8");
		if (!isWithinContext(url, context.getContextPath())) {
			// return URL field in request contains URL outside of the current webapp
			throw new IllegalStateException(
					context.getResource("ReturnAction.illegalUrl.msg"));
		}
		// Extra return parameters from the context are appended with '?' or '&'.
		final String returnParameters = context.getReturnParameters();
		if (returnParameters != null) {
			String separator = url.indexOf("?") < 0 ? "?" : "&";
			StringBuffer sb = new StringBuffer(url);
			url = sb.append(separator).append(returnParameters).toString();
		}
		setUrl(url);

		super.perform(context, session);
	}

	private static boolean isWithinContext(String url, String contextPath) {
		if (contextPath == null) {
			contextPath = "";
		}
		return url.startsWith(contextPath)
				&& url.startsWith("/")
				&& !url.startsWith("//")
				&& !url.startsWith("/\\");
	}
}
