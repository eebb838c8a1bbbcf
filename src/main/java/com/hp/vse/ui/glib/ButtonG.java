package com.hp.vse.ui.glib;

import com.hp.vse.ui.notifiers.CompoundNotifier;
import com.hp.vse.ui.notifiers.DisableButtonNotifier;
import com.hp.vse.ui.notifiers.InvokeJSMethodNotifier;
import com.hp.vse.ui.notifiers.Notifier;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Represents a button that can be placed on a form.
 * <p/>
 * The type of button determines the default label and behavior of the button.
 * SUBMIT reads the label from the FormElement, provides the functionality to submit the form and does 
 * nothing else. 
 * CANCEL has the "Cancel" label and provides the functionality to submit the form and does
 * nothing else. 
 * HELP is the label "Help" and when clicked will show the help
 * for the topic specified. 
 * IMAGE shows an image instead of a label.
 */
public class ButtonG extends FormElementG 
{
	/**
	 * Unlike the labels below, this one is not read from resources.
	 */
	public final String MINI_HELP_LABEL = "?";

	/**
	 * Field initializers run after the super constructor has set the context and before the
	 * constructor body, so the labels are ready when valuestring is assigned.
	 */
	public final String HELP_LABEL     = getContext().getResource("ButtonHelpLabel");
	public final String CANCEL_LABEL   = getContext().getResource("ButtonCancelLabel");
	public final String OK_LABEL       = getContext().getResource("ButtonOKLabel");
	public final String CONTINUE_LABEL = getContext().getResource("ButtonContinueLabel");
	public final String YES_LABEL      = getContext().getResource("ButtonYesLabel");
	public final String NO_LABEL       = getContext().getResource("ButtonNoLabel");
	public final String PREVIEW_LABEL  = getContext().getResource("ButtonPreviewLabel");
	public final String PREVIOUS_LABEL = getContext().getResource("ButtonPreviousLabel");
	public final String NEXT_LABEL     = getContext().getResource("ButtonNextLabel");

	public static final String BUTTON_NAME = "submitAction";
    protected static final String ACTION_BUTTON_CSS = "action-button";
	
	private boolean disableOnClick = false;

	public static final String 	EMPHASIZED = "bEmphasized";
	public static final String 	BUTTON_WRAP = "bWrapperUp";

	public static final class Type 
	{
		/**
		 * name is what toString returns; rep becomes the HTML input type attribute.
		 */
		public static final Type SUBMIT  = new Type("submit", "submit");
		public static final Type HELP    = new Type("help", "button");
		public static final Type CANCEL  = new Type("cancel", "submit");
		public static final Type IMAGE   = new Type("image", "image");
		public static final Type PREVIEW = new Type("preview", "submit");
		public static final Type GENERIC = new Type("generic", "button");
		/**
		 * Shares the name "help" with HELP but is a separate instance, and types are compared by
		 * identity.
		 */
		public static final Type MINI_HELP = new Type("help", "button");
		
		private final String name, rep;

		private Type(String name, String rep) 
		{
			this.name = name;
			this.rep = rep;
		}

		public String toString() 
		{
			return this.name;
		}
	}
	private final Type type;

	public static class Size 
	{
		/**
		 * The text is used as the CSS class of non-image buttons.
		 */
		public static final Size PRIMARY = new Size("hpButton");
		public static final Size SECONDARY = new Size("hpButtonSmall");
		public static final Size TERTIARY = new Size("hpButtonVerySmall");

		private final String txt;

		private Size(String txt) 
		{
			this.txt = txt;
		}

		public String toString() 
		{
			return this.txt;
		}
	}
	private final Size size;
	private final String imageWidth, imageHeight;
	private final String action;

	private final String applicationID;
	private final String topicID;
	private final boolean isSimPresent;

	private boolean emphasized;

	/** 
	 * Creates a button with the specified SubmitAction embedded name.
	 * <p/>
	 * 
	 * @param type - the type of button
	 * @param topicID - the topic to load when the button is clicked
	 * @param value the value to use as the button label
	 */
	public ButtonG(Context context, String name, Type type, 
	                String topicID, String value) 
	{
		this(context, name, type, topicID, value, Size.PRIMARY);
	}

	public ButtonG(Context context, String name, Type type, 
	                String topicID, String value, Size size) 
	{
		super(context, name, "");
		assert type != Type.IMAGE;  // Use the image constructor for image buttons.
		// Predefined types take their label from resources and must be given a null value; all
		// other types must be given a non-null value.
		assert (type != Type.HELP && type != Type.MINI_HELP && type != Type.CANCEL && type != Type.PREVIEW) ? value != null : value == null;

		this.imageWidth = this.imageHeight = null;
		
		this.isSimPresent = context.isSimPresent(); 
		this.applicationID = context.getHelpApplicationID();
		
		this.topicID = topicID;
		// Help buttons act on the help URL of the topic.
		this.action = ((type != Type.HELP) && (type != Type.MINI_HELP)) ? topicID
		        : getHelpURL(topicID);
		this.type = type;
		this.size = size;
		// Override the value string for the predefined types.
		if (type == Type.HELP) 
		{
			this.valuestring = HELP_LABEL;
		} 
		else if (type == Type.MINI_HELP)
		{
		    this.valuestring = MINI_HELP_LABEL;
		}
		else if (type == Type.CANCEL) 
		{
			this.valuestring = CANCEL_LABEL;
		} 
		else if (type == Type.PREVIEW) 
		{
			this.valuestring = PREVIEW_LABEL;
			// Every preview button gets this same id.
			this.id = "previewButton";
		} 
		else 
		{
			assert value != null;
			this.valuestring = value;
		}
	}

	/**
	 * Creates an image button with the specified
	 * SubmitAction embedded name and an image representation.
	 *
	 * @param action
	 * @param valueString the image source.
	 * @param imageWidth
	 * @param imageHeight
	 */
	public ButtonG(Context context, String name, String action, String valueString,
	                String imageWidth, String imageHeight) {
		super(context, name, "");
		// The image source must not be empty.
		assert valueString.length() != 0;

		this.size = Size.PRIMARY;
	       
        this.isSimPresent = context.isSimPresent(); 
        // Image buttons have no help topic.
        this.applicationID = "";
        this.topicID = "";
		this.action = action;
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
		this.valuestring = valueString;
		this.type = Type.IMAGE;
	}
	
	/** 
	 * Set whether the button should be emphasized. 
	 * @param val
	 */
	public void setEmphasized(boolean val)
	{
		emphasized = val;
	}
	
	public void setDisableOnClick(boolean disable)
	{
		this.disableOnClick  = disable;
	}

	protected NodeList getInputObjectNodeList(Document doc) {
	    GNodeList result = new GNodeList(doc);
	    
	    Element btnWrapper = 
	    doc.createElement("div");
		// Gives either "bWrapperUp" or "bWrapperUp bEmphasized".
		btnWrapper.setAttribute("class", (BUTTON_WRAP+ (this.emphasized ? ( " " + EMPHASIZED) : "")));
		
		Element botWrapper = btnWrapper;

		Element bot = doc.createElement("div");
		botWrapper.appendChild(bot);
		botWrapper = bot;
		
		// Create an extra div if we have large buttons
		if (!Size.TERTIARY.equals(size))
		{
			bot = doc.createElement("div");
			botWrapper.appendChild(bot);
			botWrapper = bot;
		}	    
	  
	    Element input = doc.createElement("input");
	    input.setAttribute("name", getName());
	    input.setAttribute("type", type.rep);

	    if (type == Type.IMAGE) {
	        input.setAttribute("src", valuestring);
	        input.setAttribute("width", imageWidth);
	        input.setAttribute("height", imageHeight);
	    } else {
	        input.setAttribute("value", valuestring);
	        input.setAttribute("class", this.size.toString());
	    }

	    applyCommonInputAttr(input);
	    botWrapper.appendChild(input);
	    
	    result.add(btnWrapper);
	    return result;
	}
	
	/**
	 * Notifiers prepended here run ahead of any registered earlier. The default form submit is
	 * added only when no notifier exists yet, so a disable or help notifier means the form is not
	 * submitted by this button.
	 */
	protected void addFormChangeEvents() 
	{
		if(this.type == Type.GENERIC)
		{
			if (this.disableOnClick == true)
			   this.prependClickNotifier(new DisableButtonNotifier(this));
		}
		
		if ((this.type == Type.HELP) || (this.type == Type.MINI_HELP)){
			// With SIM present the application and topic ids are quoted into the call; otherwise
			// the help URL in action is inserted without added quotes.
			if (this.isSimPresent)
				prependClickNotifier(new InvokeJSMethodNotifier(
				        "showOnlineHelp('" + this.applicationID + "','" + this.topicID + "')"));
			else
			    prependClickNotifier(new InvokeJSMethodNotifier(
		                "showHelp(" + this.action + ")"));			      
		}
		if (this.clickNotifier == null)
			prependClickNotifier(new InvokeJSMethodNotifier(
			        "formSubmit('" + this.action + "')"));
		
		// clickNotifier is never null here because of the check above.
		addAttribute("onclick" , this.clickNotifier.emit());
	}
	
	private CompoundNotifier clickNotifier;
	public void appendClickNotifier(final Notifier n)
	{
		assert n != null;
		if (this.clickNotifier == null)
			this.clickNotifier = new CompoundNotifier();
		clickNotifier.addNotifier(n);
	}
	
	/**
	 * The new compound holds n first and then all the existing notifiers, so n is placed ahead of
	 * them.
	 */
	public void prependClickNotifier(final Notifier n)
	{
		assert n != null;
		CompoundNotifier nn = new CompoundNotifier(n);
		if (this.clickNotifier != null)
		   nn.addNotifier(this.clickNotifier);		
		this.clickNotifier = nn;	
	}
}
