/*
 * An abstract group of option buttons that all post under the group's name, with subclasses making
 * each button through createOptionButton. The selection is worked out whenever it is needed from
 * four sources, in priority order: explicit values, persistent values, values posted before, and
 * defaults. Buttons are rendered together, either inline or one div each, followed by a hidden
 * input. With separateOpts, the buttons are emitted one by one instead. Options must be added
 * before persistent values are set, and adding one clears the cached check of the posted values.
 */
package com.hp.vse.ui.glib;

import com.hp.vse.ui.notifiers.CompoundNotifier;
import com.hp.vse.ui.notifiers.Notifier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public abstract class OptionGroupG extends FormElementG {
    private List options = new ArrayList();
    private boolean vertical;
    private boolean separateOpts;
    /**
     * Read from the context when the group is built, so it can name values that no option has yet.
     */
    private Set prevSelection = null;
    /**
     * Cache of prevSelection filtered to existing options. It is null when stale and is rebuilt on
     * the next chooseSelection.
     */
    private Set verifiedPrevSelection = null;
    private Set explicitSelection = null;
    private Set defaultSelection = null;
    private Set persistentSelection = null;

    public OptionGroupG(Context context, String name, String text, boolean vertical) {
	this(context, name, text, vertical, false);
    }
  
    public OptionGroupG(Context context, String name) {
	this(context, name, "", false, true);
    }

  public OptionGroupG(Context context, String name, String text, boolean vertical, boolean separateOpts) {
	super(context, name, text);
        assert (separateOpts || text != null);

	this.vertical = vertical;
	this.separateOpts = separateOpts;

	String[] ids = context.getPropertyValues(name);

	if (ids != null)
	    prevSelection = new HashSet(Arrays.asList(ids));

  	// The hidden input posts "#IGNORE#" under the group name, not under name + ".h". If that value
  	// reaches prevSelection, verifySelection drops it unless some option posts the same value.
  	hiddenOption = new HiddenOptionG(context, name + ".h");
    }


  public class HiddenOptionG extends FormElementG {
  
    protected HiddenOptionG(Context context, String name) {
      super(context, name, "");
    }

    protected void addFormChangeEvents() {
    }

    public NodeList getInputObjectNodeList(Document doc) {
      GNodeList list = new GNodeList(doc);

      Element input = doc.createElement("input");

      applyCommonInputAttr(input);
      input.setAttribute("name", OptionGroupG.this.getName());
      input.setAttribute("type", "hidden");
      input.setAttribute("style", "display:none");

      input.setAttribute("value", "#IGNORE#");

      list.add(input);

      return list;		
    }
  }
  
  private HiddenOptionG hiddenOption;
  public Gadget getHiddenOption() {
    return hiddenOption;
  }

    /**
     * Linear search by post value that returns null when no option matches.
     */
    private RButtonG findOption(String value) {
	for (Iterator it = options.iterator(); it.hasNext(); ) {
	    RButtonG o = (RButtonG) it.next();

	    if (o.postValue.equals(value))
		return o;
	}

	return null;
    }

    protected void addFormChangeEvents() {
    }

    /**
     * The caller must pass an empty list. Option gadget names are added in the order the options
     * were added.
     */
    public void getObjectIds(List list){
      assert list.size() == 0;
	for (Iterator it = options.iterator(); it.hasNext(); ) {
	    Gadget o = (Gadget) it.next();

	    list.add(o.getName());
	}
    }

    /**
     * Returns an empty string, not null, when nothing matches. A null value throws
     * NullPointerException.
     */
    public String getButtonIdByValue(String value) {
      for (Iterator it = options.iterator(); it.hasNext(); ) {
	RButtonG op = (RButtonG) it.next();
      
	if (value.equals(op.getPostValue())) {
	  return op.getName();
	}
      }

      return "";
    }

    protected NodeList getInputObjectNodeList(Document doc) {
      // Groups built with separateOpts have their buttons rendered one at a time, so this combined
      // rendering is asserted off.
      assert !separateOpts :
	"OptionG.emit() shouldn't be called if separateOpts is specified";
      GNodeList list = new GNodeList(doc);

      boolean first = true;

      for (Iterator it = options.iterator(); it.hasNext(); ) {
	RButtonG op = (RButtonG) it.next();

        NodeList gList = op.getNodeList(doc);

        if (vertical) {
          Element div = doc.createElement("div");
          appendChildren(div, gList);
          list.add(div);
        } else {
          // In a horizontal layout a non-breaking space separates buttons, with none before the
          // first.
          if (first == false) {
              list.add(doc.createTextNode("\u00a0"));
          }
          list.add(gList);
        }
        first = false;
      }

      // The hidden input comes last in both layouts.
      list.add(hiddenOption.getNodeList(doc));

      return list;
    }

    /**
     * The post value must be non-null and unique, and persistent values must not be set yet, since
     * those are checked against the options that exist then.
     */
    public RButtonG newButton(String displayString, String postValue, String hintText) {
	assert postValue != null;
	assert findOption(postValue) == null;
  assert persistentSelection == null;

	// Button names are the group name, a dot and the index, for example "color.0", "color.1".
	RButtonG b = createOptionButton(getName() + "." + options.size(), postValue, displayString, hintText);
	options.add(b);
	// A posted value that matches this new option now counts on the next check.
	verifiedPrevSelection = null;

	return b;
    }

    protected abstract RButtonG createOptionButton(String objId, String postVal, String displayString, String hintText) ;

    public void setDefault(String val) {
	setDefaultValues(val == null ? null : new String[] { val });
    }

    public void setDefaultValues(String[] vals) {
	setDefaultValues(vals == null ? null : Arrays.asList(vals));
    }

    /**
     * The values are asserted to be existing post values, so call this after newButton. Duplicates
     * collapse into one set entry.
     */
    public void setDefaultValues(Collection vals) {
        if (vals != null) {
            checkSelection(vals);
            defaultSelection = new HashSet(vals);
        } else
            defaultSelection = null;
    }

    void setPersistentValues(Collection vals) {
        if (vals != null) {
            checkSelection(vals);
            persistentSelection = new HashSet(vals);
        } else
            persistentSelection = null;
    }

    /**
     * Only asserts. With assertions disabled, unknown values are kept as they are.
     */
    private void checkSelection(Collection vals) {
	for (Iterator it = vals.iterator(); it.hasNext(); ) {
	    String val = (String) it.next();

	    assert findOption(val) != null : 
                "Invalid selected option: " + val + " in " + getName();
	}
    }

    /**
     * Unlike checkSelection, unknown values are dropped quietly rather than asserted.
     */
    private Set verifySelection(Collection vals) {
	Set ret = new HashSet();

	for (Iterator it = vals.iterator(); it.hasNext(); ) {
	    String val = (String) it.next();

	    if (findOption(val) != null)
		ret.add(val);
	}

	return ret;
    }

    /**
     * Skips the check, so the default may name an option added later or none at all.
     */
    public void setDefaultNoCheck(String val) {
	defaultSelection = val == null ? null : new HashSet(Collections.singleton(val));
    }

    public void setValue(String val) {
	setValues(val == null ? null : new String[] { val });
    }

    public void setValues(String[] vals) {
	setValues(vals == null ? null : Arrays.asList(vals));
    }

    public void setValues(Collection vals) {
        if (vals != null) {
            checkSelection(vals);
            explicitSelection = new HashSet(vals);
        } else
            explicitSelection = null;
    }

    /**
     * More than one selected value comes back as a list string such as "[a, b]", in the set's
     * unspecified order.
     */
    public String getValue() {
        String[] vals = getValues();

        if (vals == null || vals.length == 0)
            return null;
        else if (vals.length == 1)
            return vals[0];
        else
            return Arrays.asList(vals).toString();
    }

    /**
     * The first non-null source wins, so setValues("b") overrides a posted "a". The set is
     * returned directly, and an empty immutable set is returned when every source is null.
     */
    private Set chooseSelection() {
      if (explicitSelection != null) {
        return explicitSelection;
      } else if (persistentSelection != null) {
        return persistentSelection;
      } else if (prevSelection != null) {
        if (verifiedPrevSelection == null)
          verifiedPrevSelection = verifySelection(prevSelection);
        return verifiedPrevSelection;
      } else if (defaultSelection != null) {
        return defaultSelection;
      } else {
        return Collections.EMPTY_SET;
      }
    }

    public String[] getValues() {
      Collection selection = chooseSelection();

      // Copies into a new array on every call, so callers cannot change the stored selection.
      return (String[]) selection.toArray(new String[selection.size()]);
    }

    public boolean isSelected(String anOptionName) {
	return chooseSelection().contains(anOptionName);
    }

    /**
     * Each button posts the group's name with its own post value. Its checked state comes from the
     * group's selection at the time it renders.
     */
    public abstract class RButtonG extends FormElementG {
	private final String postValue;
        private final String displayString;
        private final String hintString;
	private CompoundNotifier selectNotifier = new CompoundNotifier();

        protected RButtonG(Context context, String name, String postValue, String displayString, String hintString) {
            super(context, name, "");
            assert name != null;
            assert postValue != null;
            assert displayString != null;
            assert hintString != null;
            this.postValue = postValue;
            this.displayString = displayString;
            this.hintString = hintString;
        }

	protected void addFormChangeEvents() {
	}

	public NodeList getInputObjectNodeList(Document doc) {
    // An onclick attribute is added only when select notifiers are registered.
    if (!selectNotifier.isEmpty()) {
      addAttribute("onclick", selectNotifier.emit());
    }
    
    GNodeList list = new GNodeList(doc);

		Element input = doc.createElement("input");
		initInputTag(input);
    
		input.setAttribute("name", OptionGroupG.this.getName());
		applyCommonInputAttr(input);
		input.setAttribute("value", postValue);
    
		// Checked only if the group's chosen selection contains this button's post value.
		if (isSelected())
			input.setAttribute("checked", "true");
    
		list.add(input);
    
		// The display string (with a trailing non-breaking space) and then the hint are passed to
		// setHint. An empty one is skipped.
		if (displayString.length() > 0)
			setHint(displayString + '\u00a0', false);
    
		if (hintString.length() > 0)
			setHint(hintString);

		return list;
	}
	
  protected abstract void initInputTag(Element input);

    public void addSelectNotifier(Notifier notifier) {
	selectNotifier.addNotifier(notifier);
    }

    public String getPostValue() {
	return postValue;
    }

    public boolean isSelected() {
	return OptionGroupG.this.chooseSelection().contains(postValue);
    }
  }
}
