package com.hp.vse.ui.glib;

import com.hp.vse.ui.notifiers.ChangeAttributeNotifier;
import com.hp.vse.ui.notifiers.CompoundNotifier;
import com.hp.vse.ui.notifiers.Notifier;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A GadgetLib object representing an HTML checkbox for forms.
 * In addition to the normal set of elements for all gadgets
 * represented as an input element, there are also two additional notifiers
 * mySelectNotifier and myDeselectNotifier to configure onclick
 * events with specific actions to take upon select and deselect.
 * 
 * Use the CheckBoxG like any other GadgetLib gadget. However, there are two 
 * optional parameters setSelectNotifier(Notifier theNotifier) and 
 * setDeselectNotifier(Notifier theNotifier). These notifiers can be used 
 * to represent actions to take upon check or uncheck events.
 * 
 */
public class CheckBoxG extends FormElementG
{
  /**
   * Both notifiers are created at construction so the constructor can attach the hidden-field
   * updates; they are never null, which the assert in getInputObjectNodeList relies on.
   */
  private CompoundNotifier mySelectNotifier = new CompoundNotifier();
  private CompoundNotifier myDeselectNotifier = new CompoundNotifier();

  /* A hidden field is created to hold the current selected status.
   */
  private HiddenInputG myHiddenField;
  /**
   * The hidden field only ever holds one of these two values; getHiddenValue asserts that.
   */
  private static final String CHECKBOX_ON = "on";
  private static final String CHECKBOX_RESET = "reset";

  // ======================== Constructors

  /** Constructs a CheckBoxG.
   *  @param theContext is the current gadgetlib context.
   *  @param theName is the unique name for this object.
   *  @param theLabel is text displayed beside checkbox.
   */
  public CheckBoxG ( Context theContext, String theName, String theLabel) {
    this( theContext, theName, theLabel, false );
  }


  /** Constructs a CheckBoxG.
   *  @param theContext is the current gadgetlib context.
   *  @param theName is the unique name for this object.
   *  @param theLabel is text displayed beside checkbox.
   *  @param theSelected is a boolean representing if this object is selected by default.
   */
  public CheckBoxG ( Context theContext, String theName, String theLabel,
                     boolean theSelected ) 
  {
    this( theContext, theName, theLabel, theSelected, false );
  }

  /**
   * This version of the CheckBoxG takes an extra boolean value,
   * theLabelAsValue.
   * When true, the value associated with this checkbox is
   * set to the String passed by theLabel. Call
   * isSelected(Context theContext, String theName)
   * to determine if a checkbox has been chosen.
   */
  public CheckBoxG ( Context theContext,
                     String theName,
                     String theLabel,
                     boolean theSelected,
                     boolean theLabelAsValue)
  {
    // With theLabelAsValue the label becomes the submitted value; otherwise the value is empty and
    // the label is shown as a hint instead.
    super ( theContext, theName, theLabelAsValue ? theLabel : "" );

    // Create hidden input field to hold status of checkbox
    String hiddenInputName = getHiddenInputName( getName() );
   
    // The hidden field's initial value reflects theSelected, and it is the sole source of the
    // selected state.
    myHiddenField = new HiddenInputG( getContext(), hiddenInputName, 
        (theSelected ? CHECKBOX_ON : CHECKBOX_RESET) );

    // The label must not be the empty string literal.
    assert( theLabel != "" );

    // A null label gets no hint.
    if ( !theLabelAsValue && null!=theLabel ) {
      setHint( theLabel, false );
    }

    // Automatically change the value to "on" when the checkbox is selected
    addSelectNotifier( new ChangeAttributeNotifier(hiddenInputName, "value", CHECKBOX_ON) );

    // Automatically change the value to "reset" when the checkbox is deselected
    addDeselectNotifier( new ChangeAttributeNotifier(hiddenInputName, "value", CHECKBOX_RESET) );
  }

  /** Returns the HTML name of the hidden input for the provided name.
   */
  private static String getHiddenInputName( String theName )
  {
    // For example, "agree" becomes "agree_hiddenField". The static accessors rebuild this name, so
    // they work with only the gadget name.
    return theName + "_hiddenField";
  }

  /** Returns the value of the hidden field. */
  private static boolean getHiddenValue ( Context theContext, String theName ) {
    String hiddenInputName = getHiddenInputName(theName);
    // A missing hidden value means the box reads as not selected.
    String value = Gadget.get(theContext, hiddenInputName);
    if (value == null) {
      return false;
    }
    assert(CHECKBOX_ON.equals(value) || CHECKBOX_RESET.equals(value)) :
           "CheckBox's hidden input " +
           hiddenInputName + " has the invalid value " + value;
    // Only "on" counts as selected; "reset" gives false.
    return CHECKBOX_ON.equals(value);
  }

  /** Sets whether this object is selected.
   *  @param theValue is true if this object is selected and false if not.
   */
  public void setSelected(boolean theValue) {
    myHiddenField.setValue(theValue ?  CHECKBOX_ON :  CHECKBOX_RESET);
  }

  /**
   * Returns <b>true</b> if the given CheckBoxG object is selected,
   * <b>false</b> otherwise.
   */
  public static final boolean isSelected(Context theContext, String theName) {
    return getHiddenValue(theContext, theName);
  }

   /**
    * Adds any Gadget-specific onevent handlers determined by customization
    * of control in each subclass.
    *
    * For the CheckboxG, onclick events are the only events appropriate
    * for this type of object and, therefore, a no-op.
    */
   protected void addFormChangeEvents()
   {
   }

  /** Adds a javascript select notifier for this object.
   *  @param theNotifier is the javascript notifier representing an action to take when this object is selected.
   */
  public void addSelectNotifier ( Notifier theNotifier ) {
    mySelectNotifier.addNotifier( theNotifier );
  }

  /** Adds a javascript deselect notifier for this object.
   *  @param theNotifier is the javascript notifier representing an action to take when this object is deselected.
   */
  public void addDeselectNotifier ( Notifier theNotifier ) {
    myDeselectNotifier.addNotifier( theNotifier );
  }

  /** Returns this object's selected state.
   *  @return true if this object is selected or false if not.
   */
  public boolean getSelected () {
    // State is read from the hidden field, not from the checkbox input, which submits nothing when
    // unchecked.
    return CHECKBOX_ON.equals( myHiddenField.getValue() );
  }

  /**
   * Returns the input object of the specified form.
   */
  public NodeList getInputObjectNodeList ( Document theDoc )
  {
    GNodeList aNodeList = new GNodeList( theDoc );

    // Create checkbox input tag (name and type)
    Element input_tag = theDoc.createElement("input");
    input_tag.setAttribute("type","checkbox");
    input_tag.setAttribute("name",getName());

    // Common attributes are applied first, so the onclick set below replaces any onclick among
    // them; the assert guards against that.
    applyCommonInputAttr( input_tag );
    
    // name: onclick
    // This attribute should be controlled by this class. Assert on error.
    assert newAttributes.get("onclick") == null:
      this.getClass().getName() + "s onclick was set and will be overwritten by notifier." ;
    
    assert(mySelectNotifier != null) && (myDeselectNotifier != null);
    
    // The script finds the input by an id equal to getName() and runs the select or deselect
    // notifiers depending on whether it is checked after the click.
    input_tag.setAttribute("onclick",
        "{ if ( document.getElementById('" + getName() + "').checked ) "  + 
        "  { " + mySelectNotifier.emit() + " } " +
        "  else { " + myDeselectNotifier.emit() + "  } }" );
    
    // The checked attribute mirrors the hidden field, so a re-rendered page keeps the state.
    if ( getSelected() ) {
       input_tag.setAttribute( "checked", "on");
    }
    aNodeList.add( input_tag );

    aNodeList.add( theDoc.createComment( "End: " + getName()  ));
    return aNodeList ;
  }

  public NodeList getNodeList( Document theDoc ) 
  {
    GNodeList nodeList = new GNodeList( theDoc );
    // The hidden field is emitted before the checkbox, so both are always part of the form.
    nodeList.add( myHiddenField.getNodeList( theDoc ) );
    nodeList.add( super.getNodeList( theDoc ) );
    return nodeList;
  }

  /**
   * Sets whether the Checkbox in Context is selected.
   * @param theContext is the context.
   * @param theName is the name of the Checkbox.
   * @param theValue is whether the Checkbox is selected.
   */
  public static void setSelected(Context theContext, String theName, boolean theValue)
  {
    // Writes the hidden field's value in the context by name, without needing a CheckBoxG
    // instance.
    String hiddenInputName = getHiddenInputName( theName );
    set(theContext, hiddenInputName, theValue ? CHECKBOX_ON : CHECKBOX_RESET);
  }

  /**
   * The default is selected, and it is applied only when the hidden field has no value yet.
   */
  public void setDefault()
  {
    // Don't set anything if value is already set
    if ( myHiddenField.get() == null )
      setSelected(true);
  }

  /**
    * Sets the CheckBoxG select notifier.
    * @param theNotifier is the GadgetLib notifier that determines actions 
    *        to take when a checkbox is selected.
    *
    *        There is no behavior difference between this method and
    *        addSelectNotifier().
    */
   public void setSelectNotifier(Notifier theNotifier)
   {
     addSelectNotifier( theNotifier );
   }

   /**
    * Sets the CheckBoxG deselect notifier
    * @param theNotifier is the GadgetLib notifier that determines actions
    *        to take when a checkbox is deselected.
    *
    *        There is no behavior difference between this method and
    *        addDeselectNotifier().
    */
   public void setDeselectNotifier(Notifier theNotifier)
   {
     addDeselectNotifier( theNotifier );
   }
}
