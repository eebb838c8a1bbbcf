package com.hp.vse.ui.glib;

import com.hp.vse.ui.notifiers.CompoundNotifier;
import com.hp.vse.ui.notifiers.InvokeJSMethodNotifier;
import com.hp.vse.ui.notifiers.LogNotifier;
import com.hp.vse.ui.notifiers.Notifier;
import com.hp.vse.ui.notifiers.SimpleNotifier;
import com.hp.vse.ui.notifiers.StringNotifier;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PageG extends Gadget {
	/** The name of the HTML form
	 */
	private final static String FORM_NAME = "mainForm";

	/** When a form is submitted, this is the hidden field set to
	 *  the action to perform
	 *  @see #makeForm()
	 */
	public final static String ACTION_FIELD = "actionField";
	
	/** When a page is hyperlinked to, it can set this field to the
	 *  name of the page to return to.
	 */
	public final static String RETURN_FIELD = "returnUrlField";
	public static final String IMPLICIT_SELECTION_FIELD = "implicitSelectionField";

	private String title;
	private Gadget pgContents;

	/**
	 * Appended to script text emitted as an HTML comment node; the "//" turns the comment's
	 * closing "-->" into a JavaScript line comment.
	 */
	private static final String JAVASCRIPT_TAIL = "; //";
	private static final String DOC_TYPE = "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\" \"{0}\">";

	/** HTML fragments to add to the head
	 */
	private List pgHtmlHdr = new ArrayList();
	
	/** If there is a particular item of this page that necessitates saving the scroll
	 *  on form submit, this is the name of the variable.  This mechanism will not function
	 *  properly if there is ever more than one of these items on a page!!
	 */
	private StringBuffer needScrollTop = new StringBuffer();

	/** JavaScript to add to the header
	 */
	private StringBuffer javascript = new StringBuffer();

	/** Form fields to write to the page
	 */
	private List hiddenInputs = new ArrayList();

	/** Make this page into a form; null means no form
	 */
	private String action = null;
	
	/**
	 * The URL of the HTML Document Type Declaration (DTD) to be used by {@link #emit(GadgetWriter)}.
	 * 
	 */
	private String htmlDtdUrl = "http://www.w3.org/TR/html4/loose.dtd";

	/** If the page refreshes automatically, how often
	 */
	private int refreshIntervalSeconds = 300;
	private boolean pageRefreshes = false;

	
	/** Selection stuff
	 */
	private SelectionG selection;

	/**
	 * The title 1 which should appear.  This appears as a big
	 * prominant title at the top of the window
	 */
	private String banner1 = null;

	/**
	 *  The miniscule text which should be displayed at the top of the window
	 */
	private String banner2 = null;
	private Gadget bannerControls = null;
	private CompoundNotifier onResizeNotifier = null;
	private static final String RS = "/"; // record seperator

	// should this page be a popup
	private boolean popup;
	private boolean displayErrors = true;
	
	/**
	 * provides the notifier to reconcile the initial selction state of this page.
	 * If this is set to null no initial selection is reconciled.
	 * 
	 */

	private Notifier initialSelectionNotifier = null;

	/**
	 * Constructor
	 * 
	 * @param context Context
	 * @param name The name for the manage form area of this page
	 * @param title The window (and hence page) title
	 */
	public PageG(Context context, String name, String title) {
		super(context, name);
		this.title = title;
		String prefix = context.getContextPath();
		// Head includes are emitted in the order added, so these come before any added later by
		// subclasses or callers.
		addStyleSheet(prefix + "/css/default.css");
		addStyleSheet(prefix + "/css/blue_theme.css");
		addJavascriptFile(prefix + "/js/global.js");
		addJavascriptFile(prefix + "/js/buttonManager.js");
		addJavascriptFile(prefix + "/js/tabManager.js");
		addJavascriptFile(prefix + "/js/dropdownMenuManager.js");
		addJavascriptFile(prefix + "/js/tableManager.js");
		addStyleSheet(prefix + "/css/glib.css");
		addJavascriptFile(prefix + "/js/glib.js");
		addJavascriptFile(prefix + "/js/selection.js");
		addJavascriptFile(prefix + "/js/addonList.js");
		
		if (context.isSimPresent()) {
			// Added only when the portal is present; this path takes no context prefix.
			addJavascriptFile("/mxportal/js/MxPortalApi.js");
		}

		selection = new SelectionG(context);

		// Every page registers releaseEventHandlers on the context's unload notifier.
		context.getPageUnloadNotifier().addNotifier(new InvokeJSMethodNotifier("releaseEventHandlers", new Notifier[]{}, false));

	}

	public void setPageRefreshSeconds(int seconds) {
		// The assert runs only with assertions enabled. A value of 0 keeps the page from
		// refreshing even after setPageRefresh(true).
		assert seconds >= 0;
		this.refreshIntervalSeconds = seconds;
	}
	
	public void setPageRefresh(boolean val) {
		this.pageRefreshes = val;
	}


	public void emit(GadgetWriter writer) throws IOException {

		Document dom = XMLTransform.getInstance().newDocument();

		NodeList pageNodes = getNodeList(dom);
		appendChildren(dom, pageNodes);

		String pageText = XMLTransform.getInstance().toString(dom);

		writer.println(createDocTypeTag());
		writer.println(pageText);
	}


	private String createDocTypeTag() {
		String docType = "";
		// MSIE gets no DOCTYPE; the saved-from-url comment is written for every browser.
		if (!this.getContext().isBrowserMSIE()) {
			String format = DOC_TYPE + "\r\n";
			// MessageFormat puts htmlDtdUrl in {0}; a single quote in DOC_TYPE would be taken as
			// MessageFormat quoting.
			docType = MessageFormat.format(format, new Object[]{ htmlDtdUrl } );		
		}
			
		docType +="<!-- saved from url=(0014)about:internet -->\r\n";
		
		return docType;
	}

	/** Set the contents for this page
	 *  @param g Contents
	 */
	public void setContents(Gadget g) {
		// Pages cannot nest; a null g passes the check.
		assert !(g instanceof PageG) : "Setting a " + g.getClass().getName()
				+ " as the child of a " + this.getClass().getName()
				+ ", but since both are derived from PageG this isn't allowed.";
		pgContents = g;
	}

	protected Gadget getContents() {
		return pgContents;
	}

	/** Set the page title
	 *  @param title Page title
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	protected void addHtmlHeaderNode(HtmlHeaderIncludeFile hif) {
		pgHtmlHdr.add(hif);
	}

	public void addStyleSheet(String cssUrl) {
		addHtmlHeaderNode(new CSSHeaderInclude(cssUrl));
	}

	public void addJavascriptFile(String src) {
		addHtmlHeaderNode(new JavascriptHeaderInclude(src));
	}

	// =========================================================================
	//   HTML page item definitions
	// =========================================================================


	/** Register a JavaScript action to take place on loading the page
	 * @param js JavaScript action
	 */
	public void setOnLoadEvent(String js) {
		// Shares the context's page-load notifier with addPageEndNotifier; a semicolon is appended
		// to js.
		getContext().getPageLoadNotifier().addNotifier(new SimpleNotifier(js + ";"));
	}
	
	public void setNeedScrollTop(String scrollControl) {
		// Several controls are joined with ";" into one getScroll value.
		if (needScrollTop.length() > 0)
			needScrollTop.append(";");
		needScrollTop.append(scrollControl);
	}

	/** Add JavaScript to the script block in the page header.
	 *  Separating semicolons will be added by the system
	 *  @param js JavaScript action
	 */
	public void addJavascript(String js) {
		// Fragments are joined with "; ", so callers need not end them with a semicolon.
		if (javascript.length() > 0) {
			javascript.append("; ");
		}
		javascript.append(js);
	}

	public void addPageEndNotifier(Notifier toAdd) {
		getContext().getPageLoadNotifier().addNotifier(toAdd);
	}
	
	/** Get all of the JavaScript for the page header
	 *  @return JavaScript
	 */
	public String getJavascript() {
		return javascript.toString();
	}

	/** Makes the entire page a HTML form, so that the various
	 *  form controls are visible.  Fills the action with itself;
	 *  does not append parameters.
	 */
	public void makeForm() {
		// Posts back to the current script. getFormSubmitCommand depends on this form existing.
		action = getContext().getScriptName();
	}

	/** Adds a hidden field to this form
	 *  @param name Name of the field
	 *  @param value Value of the field
	 */
	public void addHiddenField(String name, String value) {
		addHiddenField(new HiddenInputG(getContext(), name, value));
	}



	public void addHiddenField(String name, String value, boolean reset) {

		HiddenInputG h = new HiddenInputG(getContext(), name, value);
		if (reset) h.setValue(value);
		addHiddenField(h);

	}

	/** Adds a hidden field to this form
	 *  @param f Field to add
	 */
	public void addHiddenField(HiddenInputG f) {
		hiddenInputs.add(f);
	}



	/**
	 * This is really just a slightly more convenient way to respond to OnResize events
	 * 
	 * @param notifier Called on resize
	 * 
	 */
	public void addOnResizeNotifier(Notifier notifier) {
		if (onResizeNotifier == null) {
			onResizeNotifier = new CompoundNotifier();
		}
		
		// The notifier is emitted here once to label the log lines, and again when the body's
		// onresize is built.
		String  script = notifier.emit();
		
		onResizeNotifier.addNotifier(new LogNotifier("Start onResize action " + script));
		onResizeNotifier.addNotifier(notifier);
		onResizeNotifier.addNotifier(new LogNotifier("End onResize action " + script));

	}	


	/**
	 * Builds the whole html element and changes the page while doing so. Every call adds the
	 * form's hidden fields and the portal banner notifiers again, so call it once per page.
	 * Contents render before the hidden fields, the load script and onunload are emitted, so
	 * fields and notifiers they add are included. The head script and onresize are read earlier,
	 * so additions made while the contents render miss them.
	 */
	public NodeList getNodeList(Document domFactory) {
		Element htmlNode = domFactory.createElement("html");

		Element headNode = domFactory.createElement("head");
		Element metaNode = domFactory.createElement("meta");
		metaNode.setAttribute("http-equiv", "Content-Type");
		metaNode.setAttribute("content", "text/html; charset=" + getContext().getCharset());
		headNode.appendChild(metaNode);

		metaNode = domFactory.createElement("meta");
		metaNode.setAttribute("http-equiv", "expires");
		metaNode.setAttribute("content", "0");
		headNode.appendChild(metaNode);

		Element tag = domFactory.createElement("title");
		tag.appendChild(domFactory.createTextNode(title));
		headNode.appendChild(tag);

		String jsBlock = getJavascript();
		if (jsBlock.length() > 0) {
			tag = domFactory.createElement("script");
			tag.setAttribute("language", "javascript");
			// This inline block is appended before the include files, so it runs before they load.
			tag.appendChild(domFactory.createComment(jsBlock + JAVASCRIPT_TAIL));
			headNode.appendChild(tag);
		}

		for (Iterator i = pgHtmlHdr.iterator(); i.hasNext();) {
			HtmlHeaderIncludeFile hif = (HtmlHeaderIncludeFile) i.next();
			headNode.appendChild(hif.getNode(domFactory));
		}

		htmlNode.appendChild(headNode);

		Element bodyNode = domFactory.createElement("body");
		bodyNode.setAttribute("bgcolor", "white");
		bodyNode.setAttribute("marginheight", "0");
		bodyNode.setAttribute("topmargin", "0");
		bodyNode.setAttribute("marginwidth", "0");
		bodyNode.setAttribute("leftmargin", "0");

		if (onResizeNotifier != null) {
			bodyNode.setAttribute("onresize", onResizeNotifier.emit());
		}
		
		String pageName = getContext().getScriptName();
		LogNotifier logger = new LogNotifier("Start page " + pageName);

		// The first body script logs the page start before any content is parsed.
		Element js = domFactory.createElement("script");
		js.setAttribute("language", "JavaScript");
		js.appendChild(domFactory.createComment(logger.emit() + JAVASCRIPT_TAIL));
		bodyNode.appendChild(js);

		// Without makeForm, the body itself takes the hidden fields, banner, errors, busy
		// indicator and contents.
		Element formNode = bodyNode;
		
		NodeList busyNode = null;

		NodeList contentNodeList = null;
		Gadget contents = getContents();		
		if (contents != null) {
			contentNodeList = contents.getNodeList(domFactory);
		}
	

		if (action != null) {
			formNode = domFactory.createElement("form");
			formNode.setAttribute("method", "post");
			formNode.setAttribute("name", FORM_NAME);
			formNode.setAttribute("id", FORM_NAME);
			formNode.setAttribute("action", action);
			
			bodyNode.appendChild(formNode);

			HiddenInputG actionInput;
			addHiddenField("formCommand", "", true);
			addHiddenField(Context.HTTP_SESSION_ID, getContext().getProperty(
					Context.HTTP_SESSION_ID));
			// Add selection list
			addHiddenField(selection);
			// The cast requires the context to be a ContextImpl whenever the page is a form.
			// Encodings are joined by RS with no trailing separator, so selections a and b give
			// "a/b". Nothing is added when there are none.
			Collection implicitSelections = ((ContextImpl) getContext()).getImplicitSelections();
			if (implicitSelections.size() > 0) {
				StringBuffer b = new StringBuffer();
				for (Iterator i = implicitSelections.iterator(); i.hasNext(); ) {
					b.append(((SelectedObject)i.next()).encode());
					if (i.hasNext()) b.append(RS);
				}
				addHiddenField(IMPLICIT_SELECTION_FIELD, b.toString(), true);
			}
			
			actionInput = new HiddenInputG(getContext(), ACTION_FIELD, "");
			addHiddenField(actionInput);
			actionInput.setValue("");
		}

		// Scroll fields are added with or without a form; setScroll always starts empty.
		if (needScrollTop.length() > 0) {
			addHiddenField("setScroll", "");
			addHiddenField("getScroll", needScrollTop.toString());
		}

		HiddenInputG pgVer;
		pgVer = new HiddenInputG(getContext(), "pgVer", Integer.toString(getContext().getNextVersion()));
		pgVer.setValue(Integer.toString(getContext().getNextVersion()));
		addHiddenField(pgVer);

		// The unqualified property wins over the page-qualified one; either way it is written back
		// under the page-qualified name.
		String rtn = getContext().getProperty(RETURN_FIELD);
		if (rtn == null) {
			rtn = getContext().getProperty(getName() + "." +RETURN_FIELD);
		}

		if (rtn != null) {
			addHiddenField(getName() + "." + RETURN_FIELD, rtn );
		}


		for (Iterator i = hiddenInputs.iterator(); i.hasNext();) {
			HiddenInputG f = (HiddenInputG) i.next();
			appendChildren(formNode, f.getNodeList(domFactory));
		}

		//
		// Hook back into MxPortal
		//
		
		// MxPortal shows the banners when present and not in popup mode
		boolean mxportal = this.getContext().isSimPresent() && (!popup);
		
		// In the portal, outside popup mode, banners are set by script and the rendered title gets
		// null strings. The title table is then rendered only when there are banner controls.
		if (mxportal) {
			if (this.banner1 != null) {
				// The notifier reads banner1 when it is emitted, not when it is created.
				Notifier titleNotifier = new Notifier() {
					public String emit() {	
						String escaped = Javascript.encode(PageG.this.banner1);
						return "MxPortalWorkspaceSetTitleHtml('" + escaped + "');";
					}
				};
				addPageEndNotifier(titleNotifier);
			}
			if (this.banner2 != null) {
				Notifier subtitle = new Notifier() {
					public String emit() {	
						String escaped = Javascript.encode(PageG.this.banner2);
						return "MxPortalWorkspaceSetSubtitleHtml('" + escaped + "')";
					}
				};
				addPageEndNotifier(subtitle);
			}
		}	
		if (!mxportal || bannerControls != null) {
			
			String titleText =  null;
			String subtitleText = null;
			
			if (!mxportal) {
				titleText = banner1;
				subtitleText = banner2;
			}
			
			PageTitleG title = new PageTitleG(getContext(), "banner", titleText , subtitleText, getContext().getHelpTopicID());
			
			// ignore the variables in mxportal mode as all that is done from java script
			
			title.setControls(bannerControls);
			
			// and make it and any possible controls part of the html itself
			
			appendChildren(formNode, title.getNodeList(domFactory));
		}

		// Hand off dialog box mechanism
		int errorLen = getContext().getErrors().size();
		
		// errorLen, taken before the banner, error display, busy indicator and contents render,
		// must still match afterwards: errors belong to actions, not to page generation. The check
		// runs only with assertions enabled.
		if (displayErrors) {
			DisplayErrorsG errorDisplay = new DisplayErrorsG(getContext(), getName() + "_errors");
			NodeList errorNodes = errorDisplay.getNodeList(domFactory);
			appendChildren(formNode, errorNodes);
		}

		busyNode = new BusyG(getContext()).getNodeList(domFactory);
		appendChildren(formNode, busyNode);

		if (contentNodeList != null) {				
			appendChildren(formNode, contentNodeList);
		} 
		
		
		// errors may not be generated at this point.  
		
		assert getContext().getErrors().size() == errorLen : "Errors generated during page generation, not while performing Actions";		

		CompoundNotifier loadNotifier= composePageLoadNotifier();
		
		// The load script goes last in the body, so every element above it exists when it runs.
		Element scriptNode = domFactory.createElement("script");
		scriptNode.setAttribute("language", "JavaScript");
		scriptNode.setAttribute("type", "text/javascript");
		scriptNode.appendChild(domFactory.createTextNode(loadNotifier.emit()));

		// An empty unload script leaves onunload unset.
		String unLoad = getContext().getPageUnloadNotifier().emit();
		if (unLoad.length() > 0) {
			bodyNode.setAttribute("onunload", "javascript:" + unLoad);
		}
		
		bodyNode.appendChild(scriptNode);
		
		htmlNode.appendChild(bodyNode);

		GNodeList retList = new GNodeList(domFactory);
		retList.add(htmlNode);
		return retList;

	}

	private NodeList emitErrors(Document domFactory) throws DOMException {
		List errors = getContext().getErrors();
		GNodeList retList = new GNodeList(domFactory);
		if (errors.isEmpty())
			return retList;

		Element errorListNode = domFactory.createElement("div");
		errorListNode.setAttribute("id", "pageErrorList");
		for (Iterator i = errors.iterator(); i.hasNext();) {
			String err = (String) i.next();
			if (err == null || err.length() == 0)
				continue;

			Element errorNode = domFactory.createElement("p");
			errorNode.setAttribute("class", "errorTextBold");
			errorListNode.appendChild(errorNode);
			StringTokenizer stok = new StringTokenizer(err, "\n");
			while (true) {
				errorNode.appendChild(domFactory.createTextNode(stok.nextToken()));
				if (!stok.hasMoreElements()) break;
					errorNode.appendChild(domFactory.createElement("br"));
			}
		}

		retList.add(errorListNode);
		return retList;
	}

	/**
	 * Load script order: define selectionChangedNotifiers, begin bulk selection updates, initial
	 * selection, reconcile handlers, page-load notifiers, optional refresh timer, help topic, one
	 * selectionChangedNotifiers(null) call, end bulk updates. The timer is set only when refresh
	 * is on, the interval is above zero and the context has no errors. Seconds become
	 * milliseconds, so 300 gives 300000; int overflow begins above 2147483 seconds.
	 */
	private CompoundNotifier composePageLoadNotifier() {
		CompoundNotifier loadNotifier = new CompoundNotifier();

		// selectionChangedNotifiers function
		String selectionChanged = "function selectionChangedNotifiers(hint) {\n"
			+ new LogNotifier("Start selectionChangedNotifiers()").emit()
			+	"selectionChangedHint = hint;\n"
			+ getContext().getSelectionChangedNotifier().emit()
			+ new LogNotifier("End selectionChangedNotifiers()").emit()
			+"\n}";

		loadNotifier.addNotifier(new SimpleNotifier(selectionChanged));
		loadNotifier.addNotifier(new InvokeJSMethodNotifier("selectionBeginBulkUpdates", null, false));
		
		if (initialSelectionNotifier != null) {
			loadNotifier.addNotifier(initialSelectionNotifier);
		}

		// reconcile event handlers
		loadNotifier.addNotifier(new LogNotifier("Start reconcileEventHandlers()") );
		loadNotifier.addNotifier(new InvokeJSMethodNotifier("reconcileEventHandlers", null, false));
		loadNotifier.addNotifier(new LogNotifier("End reconcileEventHandlers()") );
		// Notifiers from setOnLoadEvent and addPageEndNotifier run here, after handlers are
		// reconciled and while bulk selection updates are still open.
		loadNotifier.addNotifier(getContext().getPageLoadNotifier()); // setOnLoadEvent
		// the stuff the user wants to do

		if (pageRefreshes && refreshIntervalSeconds > 0 && getContext().getErrors().isEmpty()) {
			// actually set the page to refresh again
			loadNotifier.addNotifier(new InvokeJSMethodNotifier("window.setTimeout", 
			new Notifier[] {new StringNotifier("doPageRefresh()"),
							new SimpleNotifier(Integer.toString(refreshIntervalSeconds * 1000))}, false));
		}
		Notifier help = getContextSensitiveHelpCall();
		
		if (help != null) {
			loadNotifier.addNotifier(help);
		}

		loadNotifier.addNotifier(new InvokeJSMethodNotifier("selectionChangedNotifiers",
				new Notifier[]{ new SimpleNotifier("null")}, false));
		loadNotifier.addNotifier(new InvokeJSMethodNotifier("selectionEndBulkUpdates", null, false));
		loadNotifier.addNotifier(new LogNotifier("End Page parse") );
		
		return loadNotifier;

	}




	public static String getFormSubmitCommand() {
		// Needs a page built with makeForm; otherwise no form named FORM_NAME exists.
		return "displayBusy();document." + FORM_NAME + ".submit()";
	}

	private static class CSSHeaderInclude implements HtmlHeaderIncludeFile {
		private final String file;
		public CSSHeaderInclude(String file) {
			this.file = file;
		}
		public Node getNode(Document dom) {
			Element cssLinkNode = dom.createElement("link");
			cssLinkNode.setAttribute("type", "text/css");
			cssLinkNode.setAttribute("rel", "stylesheet");
			cssLinkNode.setAttribute("href", file);
			return cssLinkNode;
		}
	}

	private static class JavascriptHeaderInclude implements HtmlHeaderIncludeFile {
		private final String file;
		public JavascriptHeaderInclude(String file) {
			this.file = file;
		}
		public Node getNode(Document dom) {
			Element jsLinkNode = dom.createElement("script");
			jsLinkNode.setAttribute("language", "javascript");
			jsLinkNode.setAttribute("type", "text/javascript");
			jsLinkNode.setAttribute("src", file);
			return jsLinkNode;
		}
	}

	public SelectionG getSelection() {
		return selection;
	}
	/**
	 * 
	 * @param banner Top level title
	 */
	public void setBanner1(String banner) {
		this.banner1 = banner;
	}
	/**
	 * 
	 * @param banner Sub level title
	 */
	public void setBanner2(String banner) {
		this.banner2 = banner;
	}

	/**
	 *
	 * @param controls Controls to put in the title area
	 */
	public void setBannerControls(Gadget controls) {
		this.bannerControls = controls;
	}

	/**
	 * Sets the popup mode
	 */
	public void setPopup(boolean b) {
		popup = b;
	}

	/**
	 * Allows you to programmatically embed a different HTML Document Type Declaration (DTD).
	 * 
	 * @param htmlDtdUrl The URL of the HTML DTD to use.
	 */
	public void setHtmlDtdUrl(String htmlDtdUrl) {
		this.htmlDtdUrl = htmlDtdUrl;
	}
	
	/**
	 * Returns null unless the portal is present and both the help application ID and the help
	 * topic ID are non-empty.
	 */
	private Notifier getContextSensitiveHelpCall() {
		Context context = getContext();
		Notifier retNotifier = null;
		
		boolean cancall = context.isSimPresent();
		String appID = context.getHelpApplicationID();
		String topicID = context.getHelpTopicID();

		if (cancall && null != appID && null != topicID) {
			if (appID != null && appID.length() > 0 && topicID != null && topicID.length() > 0) {
				retNotifier = new InvokeJSMethodNotifier("MxPortalWorkspaceSetHelpTopicEx", 
						new Notifier[] { new StringNotifier(appID), new StringNotifier(topicID) }, false);
			}
			
		}
		
		return retNotifier;

	}
	
	private static interface HtmlHeaderIncludeFile {
		public abstract Node getNode(Document dom);
	}
	
	/**
	 * Sets the notifier that reconciles the initial selection state of this page.
	 * @param notifier Notifier added to the page load script, or null for none
	 */
	void setInitialSelectionNotifier(Notifier notifier) {
		this.initialSelectionNotifier = notifier;
	}

	/**
	 * 
	 * @param b Whether the page errors are displayed
	 */
	public void setDisplayErrors(boolean b) {
		displayErrors = b;
	}
}
