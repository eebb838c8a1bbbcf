package com.hp.vse.ui.glib;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Terminology for this class of gadgets is a mixture of defaults and
 * simplifications:
 * <ul>
 * <li><b>TabG</b> - this class
 * <li><b>Tab</b> - a tab in the set of tabs
 * <li><b>Pane</b> - Gadget associated with selected tab, consisting of content
 * (usually table or form elements); could be HTMLText for test.
 * </ul>
 * 
 */
public class TabG extends Gadget {

	/** Full name for hidden variable used to store selected tab state */
	private static final String SELECT = "sel";

	/**
	 * Suffix of the hidden field name.cur that carries the tab shown on this page into the next
	 * request. SELECT (name.sel) carries a tab the user has just chosen.
	 */
	private static final String CURRENT = "cur";

	/** Set of tabs to display */
	private ArrayList tabs = new ArrayList();

	/**
	 * ID of tab to display next time page is displayed; nulled if no explicit
	 * action taken with this tab. This field provides correct tab display in
	 * case a) or b) below:
	 * <ul>
	 * <li>when user clicks tab, caller updates this field, so correct tab is
	 * displayed even if other sub-gadgets have errors
	 * <li>if a different gadget has focus, pressing "enter" will submit the
	 * page, but none of the tab gadgets explicitly has the focus. In this case,
	 * the caller also updates this field in case the trigger button is not one
	 * of the display-only gadgets.
	 * </ul>
	 */
	private String selectedTab;

	/**
	 * Read from the context only, and used only as the fallback for selectedTab in the
	 * constructor.
	 */
	private String currentTab;

	private Populater populater;

	private final Priority priority;

	/**
	 * Set once the populater has run. After that, setPane, setSelected and setPopulater are
	 * flagged by asserts because the tabs have already been built.
	 */
	private boolean populated = false;

	/** If true, output includes pane for selected tab */
	private boolean emitTabPane = true;

	/**
	 * Possible priorities: the {@linkplain #PRIMARY} priority refers to the
	 * major, most prominent tab bar on a page. The {@linkplain #SECONDARY}
	 * priority refers to a tabbed pane on the first tab of the major tab bar.
	 * 
	 */
	public static class Priority {

		private final String cssClass;

		/** Highest priority tab */
		public static Priority PRIMARY = new Priority("tabSet");

		/** Lower priority tab, within a tab */
		public static Priority SECONDARY = new Priority("secondaryTabSet");

		/**
		 * Private constructor; use {@linkplain #PRIMARY} or
		 * {@linkplain #SECONDARY}, above.
		 */
		private Priority(String cssClass) {
			this.cssClass = cssClass;
		}

		/** {@inheritDoc} */
		public String toString() {
			return cssClass;
		}

	}

	/**
	 * One entry in the tab bar. name is the key used in links and selection, and label is the
	 * displayed text.
	 */
	private class Tab {

		public final String name;

		public final String label;

		public final String hoverText;

		private String contextHelpApplicationID = "";

		private String contextHelpTopicID = "";

		public Gadget pane;

		/**
		 * Filled in by addTab after construction, not by the constructor.
		 */
		public String hyperLink; // href string;

		public Tab(String name, String label, String hoverText, Gadget pane,
				String contextHelpAppId, String contextHelpTopicId) {
			assert name != null;
			assert label != null;
			assert contextHelpAppId != null;
			assert contextHelpTopicId != null;
			this.name = name;
			this.label = label;
			this.hoverText = hoverText;
			this.pane = pane;
			this.contextHelpTopicID = contextHelpTopicId;
			this.contextHelpApplicationID = contextHelpAppId;
		}

		/**
		 * Returns help ID for this pane; may be the empty string
		 * 
		 * @return help local ID for this pane; may be the empty string
		 */
		public String getHelpApplicationID() {
			assert this.contextHelpApplicationID != null;
			return this.contextHelpApplicationID;
		}

		/**
		 * Returns help ID for this pane; may be the empty string
		 * 
		 * @return help local ID for this pane; may be the empty string
		 */
		public String getHelpTopicID() {
			assert this.contextHelpTopicID != null;
			return this.contextHelpTopicID;
		}

		/**
		 * Rendering the selected tab also pushes its help IDs into the context as a side effect.
		 * The selected tab is plain text with no link; the others are anchors that submit
		 * name.sel=tab.
		 */
		public NodeList getNodeList(boolean isSelected, Document document) {
			Element tabElement = document.createElement("div");
			Text labelText = document.createTextNode(label);
			if (isSelected) {
				// tell context that this pane is active.
				getContext().setHelpApplicationID(getHelpApplicationID());
				getContext().setHelpTopicID(getHelpTopicID());

				// no hyperlink, as well as
				// different style class.
				tabElement.setAttribute("class", "tabOn");
				tabElement.appendChild(labelText);

			} else {
				tabElement.setAttribute("class", "tabOff");
				Element tabAnchor = document.createElement("a");
				tabAnchor.setAttribute("href", hyperLink);
				if (hoverText != null) {
					tabAnchor.setAttribute("title", hoverText);
				}
				tabAnchor.appendChild(labelText);
				tabElement.appendChild(tabAnchor);
			}

			// append the tab content element
			GNodeList nodeList = new GNodeList(document);
			nodeList.add(tabElement);
			return nodeList;
		}
	}

	/**
	 * Constructor for TabG with primary priority.
	 * 
	 * @param context
	 *            context for this gadet; must not be null
	 * @param name
	 *            name of this gadget; must not be null
	 */
	public TabG(Context context, String name) {
		this(context, name, Priority.PRIMARY);
	}

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            context for this gadet; must not be null
	 * @param name
	 *            name of this gadget; must not be null
	 * @param priority
	 *            priority of the tab
	 */
	public TabG(Context context, String name, Priority priority) {
		super(context, name);
		this.priority = priority;

		// figure current-tab and selected-tab, if any.
		// These items are polled from the Context in case they have been
		// changed recently.
		this.selectedTab = get(SELECT);
		this.currentTab = get(CURRENT);

		// if the next-tab hasn't be set, but a current-tab has, set the next
		// tab. This
		// saves callers from having to do this in some cases.
		if (selectedTab == null) {
			// With no explicit selection the previously shown tab stays selected. If both are
			// null, getSelTabPos later falls back to the first tab.
			selectedTab = currentTab;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public NodeList getNodeList(Document document) {
		GNodeList nodeList = new GNodeList(document);

		// handle on-demand population of gadget
		ensurePopulated();

		// build and add the tab bar
		nodeList.add(emitTabBar(document));

		// find the pane associated with the selected tab
		if (this.emitTabPane) {
			Gadget pane = getSelectedTabPane();
			if (pane != null) {
				// append the pane to the current result
				nodeList.add(pane.getNodeList(document));
			}
		}

		// append the current tab to the result
		String fullVar = getName() + "." + CURRENT;
		// Written after emitTabBar, which may have replaced an unknown or null selectedTab with
		// the first tab's name. This keeps the hidden field holding a real tab name.
		nodeList.add(HiddenInputG.getNodeList(document, fullVar, selectedTab));

		return nodeList;
	}

	private Element emitTabBar(Document document) {
		// create attributes for the enclosing div
		Element tabSet = document.createElement("div");
		tabSet.setAttribute("class", priority.toString());
		tabSet.setAttribute("style", "margin-top:10px");

		// emit each tab, and see if one of them is selected
		int selTabPos = getSelTabPos();
		int size = tabs.size();
		boolean tabSelected = false;
		for (int i = 0; i < size; ++i) {
			Tab tab = (Tab) tabs.get(i);
			if (i == selTabPos) {
				tabSelected = true;
			}
			NodeList nodeList = tab.getNodeList(i == selTabPos, document);
			appendChildren(tabSet, nodeList);
		}
		assert tabSelected;

		// add a horizontal line at the bottom of the tab-set to force it to
		// display
		// at the right width.
		Element hline = document.createElement("div");
		hline.setAttribute("class", "tabBottomLine");
		tabSet.appendChild(hline);

		return tabSet;
	}

	/**
	 * Change the pane of a tab.
	 */
	public void setPane(String tabName, Gadget pane) {
		assert !populated; // How can you change a tab in something that has
		// already been rendered?
		Tab tab = getTab(tabName);
		if (tab != null) {
			tab.pane = pane;
		}
	}

	/**
	 * Set which tab is to be displayed.
	 * 
	 * @param tabName
	 *            the name of the tab to be displayed
	 */
	public void setSelected(String tabName) {
		assert !populated; // Too late to change selection--already rendered.
		// verify that the tab to be selected is in the list
		if (getTab(tabName) != null) {
			// Unknown tab names are ignored, leaving both the field and the context property
			// unchanged.
			selectedTab = tabName;
			set(SELECT, selectedTab);
		}
	}

	/**
	 * Get which tab is selected for display.
	 * 
	 * @return the name of the tab currently selected
	 */
	public String getSelected() {
		return selectedTab;
	}

	/**
	 * Method that allows a page controller to find out which tab is currently
	 * selected. Useful when responding to toolbar button presses, etc.
	 * 
	 * @param context
	 *            the context
	 * @param name
	 *            the tab name
	 * @return String the tab name that's currently selected, or null if no tab
	 *         is selected
	 */
	public static String getSelectedTab(Context context, String name) {
		return context.getProperty(name + "." + CURRENT);
	}

	/**
	 * Method that allows a page controller to find out which tab has just now
	 * been selected. Useful to verify where the user clicked, and which
	 * controller is to handle the button events.
	 * 
	 * @param context
	 *            the context
	 * @param name
	 *            the tab name
	 * @return String the tab name that's currently selected, or null if no tab
	 *         is selected
	 */
	public static String getNewlySelectedTab(Context context, String name) {
		// get the newly selected tab
		String tabName = context.getProperty(name + "." + SELECT);
		// An explicit selection from this request takes priority over the tab shown last time.
		if (tabName == null) {
			// if no explicit next tab, get the previous tab
			tabName = getSelectedTab(context, name);
		}
		return tabName;
	}

	/**
	 * Method that allows a page controller to set which tab is selected.
	 * Useful, for instance, when responding to toolbar button presses, to state
	 * which tab the user ought to see the next time the page is displayed.
	 * 
	 * @param context
	 *            the context
	 * @param name
	 *            the tab name
	 * @param selTab
	 *            the tab to select next time page is displayed
	 */
	public static void setSelectedTab(Context context, String name,
			String selTab) {
		context.setProperty(name + "." + SELECT, selTab);
	}

	/**
	 * Register a tab for display. Note that if a tab with the specified name
	 * already exists, the method does nothing (also flagged with a debug
	 * assert.)
	 * 
	 * @param name
	 *            the tab's internal name
	 * @param label
	 *            the tab's displayed label
	 * @param pane
	 *            the Gadget object that the tab displays when selected
	 */
	public void addTab(String name, String label, String hoverText, Gadget pane) {
		addTab(name, label, hoverText, pane, "", "");
	}

	/**
	 * Register a tab for display. Note that if a tab with the specified name
	 * already exists, the method does nothing (also flagged with a debug
	 * assert.)
	 * 
	 * @param name
	 *            the tab's internal name
	 * @param label
	 *            the tab's displayed label
	 * @param pane
	 *            the Gadget object that the tab displays when selected
	 * @param contextHelpAppId
	 * @param contextHelpTopicId
	 */
	public void addTab(String name, String label, String hoverText, Gadget pane,
			String contextHelpAppId, String contextHelpTopicId) {
		// A duplicate name trips the assert when assertions are enabled. Otherwise it is silently
		// ignored, and the first registration wins.
		assert getTab(name) == null : "Specified tab name (" + name + ") already exists";
		if (getTab(name) != null) {
			return;
		}
		Tab t = new Tab(name, label, hoverText, pane, contextHelpAppId,
				contextHelpTopicId);
		t.hyperLink = buildTabLink(name);
		tabs.add(t);
	}

	/**
	 * {@inheritDoc} Process tab hierarchical select, if present.
	 */
	public boolean handler(String event) {
		// Only the text before the first '=' is compared with SELECT, so the event must look like
		// "sel=details", not the full "main.sel=details" used in the link. Everything after the
		// first '=' is taken as the tab name.
		int eq = event.indexOf("=");
		if (eq == -1) {
			return false;
		}
		if (event.substring(0, eq).equals(SELECT)) {
			setSelected(event.substring(eq + 1, event.length()));
			return true;
		}
		return false;
	}

	/**
	 * Use this method to specify a {@link Populater} object to populate th
	 * pane.
	 * 
	 * @param populater
	 *            the populater object (usually an anonymous class)
	 */
	public void setPopulater(Populater populater) {
		assert !populated; // can't populate something that's already been
		// rendered.
		this.populater = populater;
	}

	/**
	 * @return the index of <code>selectedTab</code> withing tabs.
	 */
	private int getSelTabPos() {
		// Falls back to the first tab and rewrites selectedTab to match, so later reads of
		// getSelected() see that tab.
		int p = getTabPos(selectedTab);
		if (p >= 0) {
			return p;
		}
		assert tabs.size() > 0;
		if (tabs.size() > 0) {
			Tab tab = (Tab) tabs.get(0);
			selectedTab = tab.name;
		}
		return 0;
	}

	/**
	 * Return the index for the specified tab name.
	 * 
	 * @param tabName
	 *            the tab name
	 * 
	 * @return the index of the tab, or -1 if the tab can't be located
	 */
	private int getTabPos(String tabName) {
		int size = tabs.size();
		for (int i = 0; i < size; ++i) {
			Tab tab = (Tab) tabs.get(i);
			if (tab.name.equals(tabName)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Return which tab has been specified
	 * 
	 * @param tabName
	 *            the tab name
	 * 
	 * @return the specified Tab
	 */
	private Tab getTab(String tabName) {
		int size = tabs.size();
		for (int i = 0; i < size; ++i) {
			Tab tab = (Tab) tabs.get(i);
			if (tab.name.equals(tabName)) {
				return tab;
			}
		}
		return null;
	}

	/**
	 * Build the hyperlink string for the specified tab name.
	 * 
	 * @param tabName
	 *            the tab name
	 */
	private String buildTabLink(String tabName) {
		// Example: gadget "main" and tab "info" give javascript:formSubmit('main.sel=info').
		return new StringBuffer().append("javascript:formSubmit('").append(
				getName()).append(".").append(SELECT).append("=").append(
				tabName).append("')").toString();
	}

	/**
	 * If <code>emit</code> is true, the tab-element of the NodeList will have
	 * the pane for the current selected tab appended. If false, only the
	 * tab-bar will be emitted.
	 * 
	 * @param emit
	 *            if true, emit pane
	 */
	public void setEmitTabPane(boolean emit) {
		emitTabPane = emit;
	}

	/**
	 * Cause population to happen on demand. Used to retrieve pane for emitting
	 * in the <code>getNodeList()</code> method.
	 */
	public Gadget getSelectedTabPane() {
		// Lazily populate the gadget
		this.ensurePopulated();

		// get selected tab pane
		int pos = getSelTabPos();
		// Needed because getSelTabPos returns 0 even when the tab list is empty.
		if ((pos >= 0) && (pos < this.tabs.size())) {
			Tab tab = (Tab) tabs.get(pos);
			assert tab != null;
			return tab.pane;
		}
		return null;
	}

	/**
	 * If a {@link Populater} object has been set, and if the gadget hasn't
	 * been populated yet, populate it.
	 */
	private void ensurePopulated() {
		// The populater runs at most once, triggered by whichever of getNodeList or
		// getSelectedTabPane is called first.
		if ((populater != null) && !populated) {
			populater.populate(this);
			populated = true;
		}
	}

}
