/*
 * Builds a MenuBarG from dot-separated menu keys, read either from property files or from a map
 * passed in. processPropertyFiles merges every class-path file of one name, rejecting duplicate
 * keys and translating label values through each file's resource bundle. createImpl sorts the keys
 * as token arrays so each parent precedes its children, then walks them once, turning label
 * entries into menus and "com." entries into action-view items loaded by an ActionViewFactory.
 * Each created gadget replaces its entry's value, which is how later entries find their parent.
 * Selection-dependent views are filtered by container type and wired to the context's page-load or
 * selection-changed notifiers, and empty menus are pruned at the end.
 */
package com.hp.vse.ui.glib;

import com.hp.vse.ui.actions.GoToAction;
import com.hp.vse.ui.actionviews.ActionView;
import com.hp.vse.ui.actionviews.SelectionActionView;
import com.hp.vse.ui.conditions.And;
import com.hp.vse.ui.conditions.Confirmation;
import com.hp.vse.ui.conditions.False2;
import com.hp.vse.ui.notifiers.ConditionalNotifier;
import com.hp.vse.ui.notifiers.DisableMenuItemNotifier;
import com.hp.vse.ui.notifiers.EnableMenuItemNotifier;
import com.hp.vse.ui.notifiers.LogNotifier;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public class MenuManager {

    /**
     * Property key naming a file's resource bundle; it is stripped from loaded files and skipped
     * while building.
     */
    public static final String RESOURCE_BUNDLE_KEY = "resourcebundle";

    private MenuManager () {
    }

    /**
     * Converts each container type to its string form through toString, then delegates.
     */
    public static MenuBarG create(Context context,
                                  String propFileName,
                                  Object[] loadContainerTypes) {

        String[] containerTypes = new String[loadContainerTypes.length];
	for (int i = 0; i < loadContainerTypes.length; ++i) {
	    containerTypes[i] = loadContainerTypes[i].toString();
	}
	return create(context, propFileName, containerTypes);
    }

    public static MenuBarG create(Context context,
                                  String propFileName,
                                  String[] containerTypes) {

        // The bar name is fixed to "menubar", and the menu definition comes from every class-path
        // file with the given name.
        String menuName = "menubar";
        Map menuContents = processPropertyFiles(context, propFileName);
        ActionViewFactory factory = new SimpleActionViewFactory(context);
        return createImpl(context, menuName, menuContents, containerTypes, factory);
    }

    /**
     * @param menuDefinition is a map from dot-separated menu keys to strings.
     * Each key is split into menu tokens, like 'menu', <top-level menu>,
     * <submenu> etc.  The first token is the menu type.
     * If a value starts with 'com.', it is treated as an ActionView class name
     * and it is loaded and inserted as a menu item.
     * Otherwise it is a label for a top-level menu or a submenu and it may be
     * translated using the bundle.
     * @param menuName is the name to be used for the returned MenuBarG.
     * @param context is the context to be used for the menu.
     */
    public static MenuBarG create(Context context,
                                  String menuName,
                                  Map menuDefinition,
                                  ResourceBundle bundle,
                                  String[] containerTypes,
                                  ActionViewFactory factory) {

        // Localizes a copy, so the caller's map keeps its original values.
        Map localized = new HashMap(menuDefinition);

        localizeMenuDefinitions(localized, bundle);
        return createImpl(context, menuName, localized, containerTypes, factory);
    }

    private static MenuBarG createImpl(Context context,
                                  String menuName,
                                  Map menuDefinition,
                                  String[] containerTypes,
	                          ActionViewFactory factory) {

        assert (containerTypes != null && containerTypes.length > 0);
        Set containerTypesSet = new HashSet(Arrays.asList(containerTypes));
	// Sorting puts every parent before its children, because shorter keys sort first.
	SortedMap m = sortMap(menuDefinition);
	MenuBarG menuBarG = new MenuBarG(context, menuName);
	// Adds the root key ["menu"] so that this single-token key is processed first and maps to the
	// bar itself; a "menu" entry already in the definition has its value replaced.
	m.put(new String [] {"menu"}, "menubar");
	for (Iterator it = m.entrySet().iterator(); it.hasNext();) {
	    //process each entry
	    Map.Entry entry = (Map.Entry)it.next();
	    final String [] key = (String [])entry.getKey();
	    final String menuableText = (String)entry.getValue();
	    // Only "menu" keys build the menu; resource bundle keys are skipped and any other type
	    // aborts the build.
	    if (!key[0].equals("menu")) {
	        if (!key[0].equals(RESOURCE_BUNDLE_KEY)) {
	            throw new RuntimeException("Unexpected menu property type: '" + key[0] + "'");
	        }
	    	continue;
	    }
	    String [] parentKey = new String[key.length - 1];
	    System.arraycopy(key, 0, parentKey, 0, parentKey.length);
	    // The lookup works on a freshly built array because the TreeMap matches keys with
	    // MenuComparator, not array identity. The parent has already been processed and its value
	    // replaced by a gadget, so a key's parent must be a label entry.
	    Gadget parent = (Gadget)m.get(parentKey);
	    if (menuableText.startsWith("com.")) {
	    	int include = 1;
		ActionView actionView = factory.loadActionView(menuableText);
		boolean enableNow = true;
	    	// A selection view is added if an implicit selection matches one of its container
	    	// types (no selection wiring) or if one of its container types is among the page's
	    	// types (enabled later by selection); otherwise it is left out. Views of other kinds
	    	// are added unconditionally.
	    	if (actionView instanceof SelectionActionView) {
	    		SelectionActionView selectionActionView = (SelectionActionView)actionView;
	    		boolean searchContext = selectionActionView.isImplicitSelectionSupported();
	    		String [] actionViewContainerTypes = selectionActionView.getContainerTypes();
	    		boolean addThis = false;
	    		if(searchContext) {
	    			// Requires the context to be a ContextImpl whenever implicit selection is
	    			// supported.
	    			for (Iterator sel = ((ContextImpl)context).getImplicitSelections().iterator(); sel.hasNext();) {
	    				SelectedObject so = (SelectedObject)sel.next();
	    				if (so.isOfType(actionViewContainerTypes)) {
	    					addThis = true;
	    					enableNow = true;
	    					break;
	    				}
	    			}
	    		}
	    		if (!addThis) {
	    			for (int i = 0; i < actionViewContainerTypes.length; ++ i) {
	     				if (containerTypesSet.contains(actionViewContainerTypes[i])) {
	    					addThis = true;
	    					enableNow = false;
	    					break;
	    				}
	    			}
	    		}
	    		if (!addThis) {
	    			include = 0;
	    		}
	    	}
	    	if(include == 1) {
	            // An item key needs at least three tokens so that its parent is a Menu rather than
	            // the bar.
	            MenuBarG.MenuEntry menuEntry = ((MenuBarG.Menu)parent).createItem(actionView);
	            // A view that is disabled now is greyed out at page load with its reason; a
	            // selection view not enabled at once is instead switched on or off at each
	            // selection change through its selection notifier.
	            if (!actionView.isEnabled()) {
	                assert(actionView.getDisabledReason() != null) : actionView;
	                context.getPageLoadNotifier().addNotifier(new DisableMenuItemNotifier(menuEntry.getID(), actionView.getDisabledReason()));
	            } else if (actionView instanceof SelectionActionView &&  enableNow == false) {
	        	    SelectionActionView selActionView = (SelectionActionView)actionView;
	                    ConditionalNotifier cond = selActionView.getSelectionNotifier();
	                    context.getSelectionChangedNotifier().addNotifier(cond);
	                    cond.addNotifier(new EnableMenuItemNotifier(menuEntry.getID()));
	                    cond.addElseNotifier(new DisableMenuItemNotifier(menuEntry.getID(),
	                                                                     selActionView.getDisabledReason()));
	            }
	    	}
	    } else if (menuableText.startsWith("TBA")) {
	    	// The view adds the "..." itself, as to every GoToAction label.
	    	ActionView a = new ActionView(menuableText, "nyi",
	    			new GoToAction(""), new And(new Confirmation("Not implemented yet."), new False2()));
	    	((MenuBarG.Menu)parent).createItem(a);
	    } else {
	    	// Label entries yield the bar (one token), a top-level menu (two tokens) or a submenu
	    	// (three or more).
	    	Gadget gadget;
	    	if (key.length == 1) {
                    gadget = menuBarG;
	        } else if (key.length == 2) {
	            gadget = ((MenuBarG)parent).createMenu(menuableText);
	        } else {
	            gadget = ((MenuBarG.Menu)parent).createMenu(menuableText, false);
	        }
		// Storing the gadget as the entry's value is what lets child entries find their parent.
		entry.setValue(gadget);
	    }
	}
	// Drops menus left without items, e.g. when every selection view under them was excluded.
	menuBarG.pruneEmpties(); 
	context.getSelectionChangedNotifier().
		addNotifier(new LogNotifier("Menu item enabled state updated"));
	return menuBarG;
    }

    /**
     * Loads and merges every menu property file of the given name found
     * on the class path, localizing each one with its resource bundle.
     * @param propertiesFileName identifies what file the menu is to be loaded
     *      from. It should not start with '/'.
     * @param context is the context used to look up the resource bundles.
     */
    public static Map processPropertyFiles(Context context, String propertiesFileName) {

        // Class-loader resource names are not absolute paths.
        assert !propertiesFileName.startsWith("/") : "propertyFilePath should not start with '/'";

        Map properties = new HashMap();

        Enumeration rsrcs;
        try {
            rsrcs = MenuManager.class.getClassLoader().getResources(propertiesFileName);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        List rsrcsList = new ArrayList();
        // Merges each file in turn; the size check catches a key defined in more than one file.
        // With 5 keys already merged and a file of 3, a new size of 7 means one key overlapped,
        // and the error lists every file read so far.
        while (rsrcs.hasMoreElements()) {
            URL url = (URL)rsrcs.nextElement();
            rsrcsList.add(url);
            Properties props = getProperties(context, url);
            int origSize = properties.size();
            properties.putAll(props);
            int newSize = properties.size();
            if (origSize + props.size() > newSize) {
                throw new RuntimeException("Duplicate menu item from source '" +
                        url.toString() + "' in list:" +
                        rsrcsList.toString());
            }
        }

        return properties;
    }

    private static SortedMap sortMap(Map map) {

        // Keys become dot-split token arrays, e.g. "menu.2.10" becomes ["menu","2","10"].
        SortedMap sorted = new TreeMap(new MenuComparator());

        for (Iterator it = map.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry)it.next();
            String key = (String)entry.getKey();
            String value = (String)entry.getValue();
            sorted.put(key.split("\\."), value);
        }

        return sorted;
    }

    /**
     * Loads one file, closing the stream even on failure, and localizes it with its own bundle;
     * I/O errors are rethrown as RuntimeExceptions.
     */
    private static Properties getProperties(Context context, URL url) {

        Properties props = new Properties();
        try {
            InputStream in = url.openStream();
            try {
                props.load(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        localizeMenuDefinitionsUsingResourceBundleKey(props, context);

        return props;
    }

    private static void localizeMenuDefinitionsUsingResourceBundleKey(Properties props, Context context) {

        // Removing the key keeps the bundle name out of the merged definition; the assert requires
        // each file to declare one.
        String baseName = (String)props.remove(RESOURCE_BUNDLE_KEY);
        assert(baseName!= null);
        ResourceBundle bundle = context.getBundle(baseName);
        localizeMenuDefinitions(props, bundle);
    }

    /**
     * Each value not starting with "com." is used as a bundle key and replaced by its translation
     * when the bundle has one.
     */
    private static void localizeMenuDefinitions(Map props, ResourceBundle bundle) {

        for (Iterator it = props.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry)it.next();
            String key = (String)entry.getKey();
            String value = (String)entry.getValue();
            if (!value.startsWith("com.")) {
                try {
                    String bundleValue = bundle.getString(value);
                    entry.setValue(bundleValue);
                } catch (MissingResourceException e) {
                    // if there's no equivalent value in the bundle,
                    // assume the menu text is OK as it is.
                }
            }
        }
    }

    /**
     * Orders token arrays by token count first, then by the first differing token: numerically if
     * both parse as integers, lexically otherwise. Thus ["menu","2"] precedes ["menu","10"] (2 −
     * 10 = −8), whereas plain string order would put "10" first.
     */
    private static class MenuComparator implements Comparator {

        public int compare(Object o1, Object o2) {

            String[] path1 = (String [])o1;
            String[] path2 = (String [])o2;

            // If the path lengths are different, the shorter path comes first.
            if (path1.length != path2.length)
                return path1.length - path2.length;

            for (int i = 0; i < path1.length; ++i) {
                // skip segments that are the same
                if (path1[i].equals(path2[i])) {
                    continue;
                }
                else {
                    try {
                        // try the segments as integers.
                        int s1Val = Integer.parseInt(path1[i]);
                        int s2Val = Integer.parseInt(path2[i]);
                        return s1Val - s2Val;
                    }
                    catch (NumberFormatException e) {
                        // if exception, segments aren't integers, do lexical compare
                        return path1[i].compareTo(path2[i]);
                    }
                }

            }
            // should only get here if the paths are equal
            return 0;
        }

    }

    /**
     * Builds each view by reflection through a public constructor taking a Context, wrapping any
     * failure in a RuntimeException.
     */
    private static class SimpleActionViewFactory implements ActionViewFactory {
        private Context context;

        SimpleActionViewFactory(Context context) {
            this.context = context;
        }

        public ActionView loadActionView(String className) {

            try {
		Class clazz = Class.forName(className);
		Constructor constructor = clazz.getConstructor(Context.class);
		return (ActionView) constructor.newInstance(context);
            } catch (ClassNotFoundException e) {
		throw new RuntimeException(e);
            } catch (NoSuchMethodException e) {
            	throw new RuntimeException(e);
            } catch (InstantiationException e) {
            	throw new RuntimeException(e);
            } catch (IllegalAccessException e) {
            	throw new RuntimeException(e);
            } catch (InvocationTargetException e) {
            	throw new RuntimeException(e);
            }
        }
    }

    /**
     * Lets callers of the public map-based create method supply their own way of turning a class
     * name into an ActionView.
     */
    public interface ActionViewFactory {

        ActionView loadActionView(String className);

    }
}
