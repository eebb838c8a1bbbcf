package com.hp.vse.ui.actions;

import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.GlibSession;
import com.hp.vse.ui.glib.GlibSessionImpl;
import com.hp.vse.ui.glib.SelectedObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** An <code>Action</code> that takes the <code>GlibSession</code> to a given
	<code>targetUrl</code>.
*/
public class GoToAction extends Action {
	public GoToAction() {
	}
	public GoToAction(String url) {
		this.url = url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getUrl() {
		return url;
	}
	/**
	 * Uses '?' when the URL has no query yet and '&' otherwise. For example, "/p" followed by a=1
	 * and then b=2 gives "/p?a=1&b=2". Values are not encoded.
	 */
	public void appendParameter(String name, String value) {
		assert name != null;
		assert value != null;
		StringBuffer sb = new StringBuffer(url);
		String nextCh = url.indexOf("?") < 0 ? "?" : "&";
		sb.append(nextCh).append(name).append("=").append(value);
		url = sb.toString();
	}
	
	/**
	 * Replaces the %f and %F placeholders in the stored url before redirecting. A SelectionAction
	 * that is not a LargeSelectionAction, or that reports a large selection, goes through
	 * storeLargeSelection instead of getting ids in the URL.
	 */
	public void perform(Context context, GlibSession session) throws IOException {
		assert url != null;
		final String givenUrl = url;
		if (this instanceof SelectionAction) {
			if (url.indexOf(SELECTION) != -1) {
				Collection selection = session.getSelectionFor((SelectionAction)this);
				assert !selection.isEmpty() : "Selection should never be empty for a SelectionAction";
				if (this instanceof LargeSelectionAction &&
					!((LargeSelectionAction)this).isLargeSelection())
				{
					String selectedId = SelectedObject.getSelectedObjectIds(selection);
					// %f replaced with primary selection ids
					url = url.replaceAll(SELECTION, selectedId);
				} else { // potentially large selection 
					storeLargeSelection(session, selection);
				}
			}
		}
		if ( this instanceof DoubleSelectionExplicitAction ) {
		  	if (url.indexOf(SECONDARY_SELECTION) != -1) {
		  		// %F replaced with singular implicit secondary selection ids
		  		String secId = getImplicitSecondarySelection(session);
		  		url = url.replaceAll(SECONDARY_SELECTION,secId);
		  	}
		}

		context.redirect(url);
		// Restores the placeholders, so a later perform puts in the selection of its own request.
		url = givenUrl;
	}

	private void storeLargeSelection(GlibSession session, Collection selection) {
		// Matches a parameter whose whole value is %f, preceded by '?' or '&'; group 1 is the
		// parameter name. For example, "/p?ids=%f&x=1" yields "ids", and the url becomes
		// "/p?ids=x&x=1&SEL_PARAM_NAMES=ids".
		Pattern p = Pattern.compile("[\\?\\&]([^\\?\\&=]+)=%f(?=\\&)");
		// ends url with '&' so that the match always succeeds at the end of url
		Matcher m = p.matcher(url + '&');
		boolean found = m.find();
		// to store names of url params containing primary selection (%f); usually one element
	  List names = new ArrayList();
		while (found) {
			// temporarily store selected objects in the session obj
			((GlibSessionImpl)session).setActionSelection(selection);
			String name = m.group(1);
			names.add(name);
			found = m.find();
		}
		if (!names.isEmpty()) {
			// replace the %f placeholders and list the names of the selection params
			url = url.replaceAll(SELECTION, "x");
			appendParameter(LARGE_SELECTION_PARAM_NAMES, listToString(names));
		}
		// store selected objects in the session for *this* request
		((GlibSessionImpl)session).setActionSelection(selection);
	}

	/**
	 * Joins names with commas, e.g. [ids, sel] gives "ids,sel".
	 */
	private String listToString(List names) {
		StringBuffer sb = new StringBuffer();
		for (Iterator it = names.iterator(); it.hasNext();) {
			String name = (String) it.next();
			if (sb.length() != 0) sb.append(",");
			sb.append(name);
		}
		return sb.toString();
	}

	/**
	 * Queries the session with the secondary selection types. The assertion requires exactly one
	 * match; with assertions off, only the first match is used, and an empty result throws
	 * NoSuchElementException.
	 */
	private String getImplicitSecondarySelection(GlibSession session) {
		Collection sel = session.getImplicitSelectionOfType(((DoubleSelectionExplicitAction)this).getSecondarySelectionTypes());
		// singular secondary selection by definition
		assert (sel.size()==1) : "Single implicit secondary selection must exist";
		SelectedObject so = (SelectedObject)sel.iterator().next();
		return so.getId();
	}

	/** %f substituted with selected ids at run-time */
	public static final String SELECTION = "%f";

	/** %F substituted with implicitly selected id at run-time */
	public static final String SECONDARY_SELECTION = "%F";

	private String url;

	/**
	 * to store names of url param with primary selection;
	 * only used if selection is large
	 */
	public static final String LARGE_SELECTION_PARAM_NAMES = "SEL_PARAM_NAMES";
}
