/*
 * Builds the DOM for an HTML menu bar from a tree of menus and items that callers create through
 * createMenu and createItem, then optionally prune with pruneEmpties and render with getNodeList.
 * The bar renders as a single-row table whose cell holds a trigger div for each top-level menu.
 * Each menu's trigger contains its label and a ul of its entries, where nested menus appear as li
 * triggers and leaf items as li elements wrapping an anchor. Ids are formed by appending a
 * two-digit index to the parent's name at each level, so an entry's id encodes its path from the
 * bar.
 */
package com.hp.vse.ui.glib;

import com.hp.vse.ui.actions.CallAction;
import com.hp.vse.ui.actionviews.ActionView;
import com.hp.vse.ui.conditions.MenuItemEnabled;
import com.hp.vse.ui.notifiers.ActionNotifier;
import com.hp.vse.ui.notifiers.ConditionalNotifier;
import com.hp.vse.ui.notifiers.Notifier;

import java.util.ArrayList;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class MenuBarG extends Gadget {

	/**
	 * Inline style set on the trigger of a menu created with spaceAbove.
	 */
	private static final String SPACE_ABOVE = "margin-top:9px";
	/**
	 * Suffix for a menu's trigger element id, keeping it distinct from the dropdown ul, which
	 * carries the plain menu id.
	 */
	private static final String TRIGGER_END = "_trigger";
	private static final String DROPDOWN_MENU_CLASS = "dropdownMenu";

	/**
	 * Top-level Menu objects in creation order; a menu's position here fixes both its id tail and
	 * its render order.
	 */
	private final ArrayList menus;

	public MenuBarG (Context context, String name) {
		super(context, name);
		menus = new ArrayList();
	}

	/**
	 * The new menu's id is the bar name plus a two-digit index, e.g. bar "menubar" gives
	 * "menubar00" for the first menu and "menubar01" for the second; the asserts keep the index
	 * within two digits so ids stay distinct.
	 */
	public Menu createMenu(String label) {
		int index = menus.size();
		assert (index >= 0);
		assert (index < 100);
		String tail = getIDTail(index);
		Menu menu = new Menu(getName() + tail, label, false);
		menus.add(menu);
		assert (index == menus.indexOf(menu));
		return menu;
	}

	/**
	 * Left-pads to two digits by prefixing "0" and keeping the last two characters: 7 gives "07"
	 * and stays "07", while 42 gives "042" and becomes "42".
	 */
	private static String getIDTail(int index) {
		final String indexString = "0" + index;
		return indexString.substring(indexString.length() - 2);
	}

	/**
	 * The menu bar itself cannot have SpaceAbove.
	 */
	private NodeList getMainMenusNodeList(Document document) {
		GNodeList nodeList = new GNodeList(document);
		// Concatenates each top-level menu's nodes in creation order.
		for (int i = 0; i < menus.size(); ++i) {
			MenuEntry menuEntry = (MenuEntry)menus.get(i);
			assert(!menuEntry.isSpaceAbove()) : "Menus in the menu bar can't have space above them";
			NodeList menuItemNodes = menuEntry.getNodeList(document);
			nodeList.add(menuItemNodes);
		}
		return nodeList;
	}

	/**
	 * Each menu prunes its own descendants before it is tested, so a menu whose only children were
	 * empty submenus is removed as well.
	 */
	public void pruneEmpties() {
		for (Iterator it = menus.iterator(); it.hasNext();) {
			final Menu menu = (Menu)it.next();
			menu.pruneEmpties();
			if (menu.isEmpty()) {
				it.remove();
			}
		}
	}

	public boolean isEmpty() {
		return menus.isEmpty();
	}

	/**
	 * Wraps all top-level menus in a borderless, full-width, single-row table whose id is the bar
	 * name; a "clearFloats" div is appended after the last menu trigger inside the same cell.
	 */
	public NodeList getNodeList(Document document) {
		GNodeList nodeList = new GNodeList(document);
		Element table = document.createElement("table");
		table.setAttribute("id", getName());
		table.setAttribute("border", "0");
		table.setAttribute("cellpadding", "0");
		table.setAttribute("cellspacing", "0");
		table.setAttribute("width", "100%");

	        Element tr = document.createElement("tr");
	        Element td = document.createElement("td");
	        td.setAttribute("class", "greyPanel");
	        appendChildren(td, getMainMenusNodeList(document));
		Element clearFloats = document.createElement("div");
		clearFloats.setAttribute("class", "clearFloats");
		td.appendChild(clearFloats);
	        tr.appendChild(td);
	        table.appendChild(tr);

		nodeList.add(table);
		return nodeList;
	}

	/**
	 * Base for everything inside the bar: holds the required label and the spaceAbove flag, and
	 * uses its gadget name as its DOM id.
	 */
	public abstract class MenuEntry extends Gadget {

		protected final String label;
		protected final boolean spaceAbove;

		public MenuEntry (String name, String label, boolean spaceAbove) {
			super(MenuBarG.this.getContext(), name);
			assert(label!=null);
			this.label = label;
			this.spaceAbove = spaceAbove;
		}

		protected boolean isSpaceAbove() {
			return spaceAbove;
		}

		public String getID() {
			return getName();
		}
	}

	/**
	 * A dropdown, rendered as a trigger element holding the label text followed by a ul of its
	 * entries. Submenus and items share one list, so they also share one index sequence for id
	 * tails.
	 */
	public class Menu extends MenuEntry {

		private final ArrayList menuItems;

		protected Menu(String name, String label, boolean spaceAbove) {
			super(name, label, spaceAbove);
			menuItems = new ArrayList();
		}

		/**
		 * Submenus and items draw on the same counter: in menu "menubar00", a first item gets
		 * "menubar0000" and a submenu created next gets "menubar0001".
		 */
		public Menu createMenu(String label, boolean spaceAbove) {
			int index = menuItems.size();
			assert (index >= 0);
			assert (index < 100);
			String tail = getIDTail(index);
			SubMenu menu = new SubMenu(getName() + tail, label, spaceAbove);
			menuItems.add(menu);
			assert (index == menuItems.indexOf(menu));
			return menu;
		}

		public MenuEntry createItem(ActionView actionView) {
			return createItem(actionView, false);
		}

		/**
		 * Takes the label with ellipsis, the notifier, and the description (used as the tooltip)
		 * from the view.
		 */
		public MenuEntry createItem(ActionView actionView, boolean spaceAbove) {
			final String label = actionView.getLabelEllipsis();
			final Notifier notifier = actionView.getNotifier();
			final String tooltip = actionView.getDescription();
			return createItem(label, notifier, spaceAbove, tooltip);
		}

		public MenuEntry createItem(String label, String jsAction) {
			return createItem(label, jsAction, null);
		}

		public MenuEntry createItem(String label,
                                            String jsAction,
	                                    String tooltip) {
			return createItem(label,
			                  jsAction,
		                          false, //spaceAbove
		                          false, //confirmation
		                          tooltip);
		}

		/**
		 * jsAction is wrapped in a CallAction inside an ActionNotifier, and the item is then built
		 * like any notifier-based item.
		 */
		public MenuEntry createItem(String label,
                                            String jsAction,
		                            boolean spaceAbove,
                                            boolean confirmation,
                                            String tooltip) {
			CallAction action = new CallAction(jsAction);
			Notifier notifier = new ActionNotifier(action);
			return createItem(label, notifier, spaceAbove, tooltip);
		}

		/**
		 * Adds a leaf entry at the next index of this menu's shared entry list.
		 */
		public MenuEntry createItem(String label, Notifier notifier, boolean spaceAbove, String tooltip) {
			int index = menuItems.size();
			assert (index >= 0);
			assert (index < 100);
			String tail = getIDTail(index);
			SingleEntry entry = new SingleEntry(getName() + tail, label, notifier, tooltip, spaceAbove);
			menuItems.add(entry);
			assert (index == menuItems.indexOf(entry));
			return entry;
		}

		/**
		 * Produces the label text node followed by the dropdown ul, whose id is the plain menu id;
		 * each entry's nodes are appended to the ul in insertion order.
		 */
		protected NodeList getMenuInternal(Document document) {
			GNodeList nodeList = new GNodeList(document);
			nodeList.add(document.createTextNode(label));

			Element ul = document.createElement("ul");
			ul.setAttribute("class", DROPDOWN_MENU_CLASS);
			ul.setAttribute("id", getID());
			ul.setAttribute("isdropdownmenu", "yes");
			for (int i = 0; i < menuItems.size(); ++i) {
			    MenuEntry menuEntry = (MenuEntry)menuItems.get(i);
			    NodeList menuItemNodes = menuEntry.getNodeList(document);
			    appendChildren(ul, menuItemNodes);
			}
			nodeList.add(ul);
			return nodeList;
		}

		/**
		 * Wraps getMenuInternal's output in a trigger element whose tag and class come from
		 * menuTagType and menuClassType, with the id formed as menu id plus "_trigger", e.g.
		 * "menubar00_trigger" around the ul "menubar00".
		 */
		public NodeList getNodeList(Document document) {
			GNodeList nodeList = new GNodeList(document);
			Element div = document.createElement(menuTagType());
			if (spaceAbove) {
				div.setAttribute("style", MenuBarG.SPACE_ABOVE);
				assert (this instanceof SubMenu) : "Only SubMenus can have space above.";
			}
			div.setAttribute("id", getID() + TRIGGER_END);
			div.setAttribute("class", menuClassType());
			NodeList internalNodeList = getMenuInternal(document);
			appendChildren(div, internalNodeList);
			nodeList.add(div);
			return nodeList;
		}

		protected String menuTagType() {
			return "div";
		}

		protected String menuClassType() {
			return "localNavTrigger";
		}

		/**
		 * Only nested menus are pruned or removed; leaf entries stay, so a menu holding even one
		 * item is kept.
		 */
		public void pruneEmpties() {
			for (Iterator it = menuItems.iterator(); it.hasNext();) {
			    final MenuEntry entry = (MenuEntry)it.next();
			    if (entry instanceof Menu) {
			    	final Menu menu = (Menu)entry;
			    	menu.pruneEmpties();
			    	if (menu.isEmpty()) {
			    		it.remove();
			    	}
			    }
			}
		}

		public boolean isEmpty() {
			return menuItems.isEmpty();
		}

	}

	/**
	 * Nested dropdown whose trigger is an li, so it sits directly inside the parent's ul; it is
	 * the only kind of menu allowed space above.
	 */
	private class SubMenu extends Menu {

		public SubMenu(String name, String label, boolean spaceAbove) {
			super(name, label, spaceAbove);
		}

		protected String menuTagType() {
			return "li";
		}

		protected String menuClassType() {
			return "subMenuTrigger";
		}
	}

	/**
	 * Leaf menu item holding the click notifier and an optional tooltip.
	 */
	private class SingleEntry extends MenuEntry {
		private final Notifier notifier;
		private final String tooltip;

		public SingleEntry (String name, String label, Notifier notifier, String tooltip, boolean spaceAbove) {
			super(name, label, spaceAbove);
			this.notifier = notifier;
			this.tooltip = tooltip;
		}

		/**
		 * Renders an li carrying the entry id around an anchor whose id has "_aTag" appended. The
		 * anchor's onclick is the script emitted by a ConditionalNotifier pairing a
		 * MenuItemEnabled condition on this id with the entry's notifier.
		 */
		public NodeList getNodeList(Document document) {
			GNodeList nodeList = new GNodeList(document);

			Element li = document.createElement("li");
			li.setAttribute("id", getID());

			Element aTag = document.createElement("a");
			aTag.setAttribute("id", getID() + "_aTag");
			// A null tooltip omits both status-bar handlers.
			if(tooltip != null){
			    // escape the tooltip for use inside a single-quoted script string
			    String escapedTooltip = tooltip.replace("\\", "\\\\").replace("'", "\\'");
			    aTag.setAttribute("onmouseover", "window.status='" + escapedTooltip + "'");
			    aTag.setAttribute("onmouseout", "window.status=''");
			}
			MenuItemEnabled enabled = new MenuItemEnabled(getID());
			aTag.setAttribute("onclick", new ConditionalNotifier(enabled, notifier).emit());
			Text text = document.createTextNode(label);
			aTag.appendChild(text);

			li.appendChild(aTag);
			nodeList.add(li);
			return nodeList;
		}
	}
}
