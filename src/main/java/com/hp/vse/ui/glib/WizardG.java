package com.hp.vse.ui.glib;

import com.hp.vse.ui.actions.Action;
import com.hp.vse.ui.notifiers.EnableButtonNotifier;
import com.hp.vse.ui.notifiers.HideNotifier;
import com.hp.vse.ui.notifiers.Notifier;
import com.hp.vse.ui.notifiers.ShowNotifier;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

/**
 * A page that shows one step card at a time, with the step description, Previous/Next or Finish,
 * and Cancel buttons. The current step is chosen from the STEP parameter.
 */
public class WizardG extends PageG {

  private ArrayList stepList = new ArrayList(); // of type StepG;
  private CardDeckG cardDeck; // where the cards go
  private StepG currentStep; // a cache of the current step
  private String applicationID; // the help application ID for the steps
  protected static final String STEP = "step"; // step parameter
  private static final String SOURCE = "_source_step"; // hidden field suffix holding the source step
  private ResourceBundle bundle;
  private Action action;
  private boolean showWizardButtons = true;
  private ButtonG finishButton;

  public WizardG(Context c, String name, String banner, String description,
                 Action finishAction) {
    this(c, name, banner, description, finishAction, "");
  }

  public WizardG(Context c, String name, String banner, String description,
                 Action finishAction, String helpApplicationID) {
    super(c, name, banner);
    makeForm();
    action = finishAction;
    applicationID = helpApplicationID;
    bundle = c.getBundle();
    setBanner1(banner);
    setDescription(description);
    cardDeck = new CardDeckG(c, (name + "_carddeck"));
    finishButton = new FinishButtonG(c, finishAction);
  }

  public void setDescription (String description) {
    setBanner2(description);
  }

  /**
   * Builds three rows: description, card deck and buttons. At least one step must have become
   * current before this is called.
   */
  public Gadget getContents() {
    final Context c = getContext();
    final String name = getName();

    // layout will be the top level thing with all the rows I am about to add
    LayoutG layout = new LayoutG(c, name + "_wizardlayout", 1);
    int row = 0;

    int currentStepIndex = stepList.indexOf(currentStep);

    assert currentStep != null;

    // The hidden field posted back holds the index of the step rendered on the previous request.
    final String source = HiddenInputG.get(c, getName() + SOURCE);

    if (source != null) {
      // A non-numeric value makes parseInt throw NumberFormatException.
      final int sourceInt = Integer.parseInt(source);
      // Out-of-range indices are ignored. Validation runs only when moving forward (source below
      // current), so going back is never blocked.
      if (0 <= sourceInt && sourceInt < stepList.size()) {
        // we must be coming from a previous step so if it has a
        // validator we need to "get" it, validate it and,
        // if there are any errors, we need to set ourselves
        // back to that "previous" step and remember to show errors
        if ((sourceInt < currentStepIndex)) {
          final StepG sourceStep = (StepG)stepList.get(sourceInt);
          final WizardStepValidator stepValidator =
               sourceStep.getValidator();
          if (stepValidator != null) {
            //Get the validation errors
            final ArrayList errors = stepValidator.getValidationErrors();
            if (errors!=null && errors.size() > 0 ) {
              //set the page (step)
              currentStep = sourceStep;

              //add the errors
              for (Iterator it = errors.iterator(); it.hasNext(); ) {
                c.addError((String) it.next ());
              }
            }//end 'errors.size() > 0'
          }//end 'stepValidator != null'
        }//end 'sourceNum < currentStep'
      }//end 'source exists'
    }//end 'source != null'

    // Recomputed because validation errors may have moved currentStep back to the source step.
    currentStepIndex = stepList.indexOf(currentStep);

    // we keep track in a hidden input where we came from
    final HiddenInputG hidden = new HiddenInputG(getContext(),
        getName() + SOURCE, Integer.toString(currentStepIndex));

    // Records the index actually rendered, so the next request validates this step if the user
    // moves forward.
    hidden.setValue(Integer.toString(currentStepIndex));
    addHiddenField(hidden);
    // Step numbers are 1-based, e.g. index 2 is shown as step 3.
    final int stepNumber = currentStepIndex + 1;
    // add the step description
    final StringG description = getCurrentStepDescription(stepNumber);
    layout.setCell(row++, 0, description);

    // add the CardDeck
    cardDeck.setTopCard(currentStep.card);
    layout.setCell(row++, 0, cardDeck);

    // add the navigational buttons
    final LayoutG buttons = getButtonsLayout(stepNumber);
    layout.setCell(row++, 0, buttons);
    // Make sure the Help link comes back to the current step in the wizard.
    getContext().setHelpTopicID(currentStep.topicID);
    getContext().setHelpApplicationID(applicationID);

    return layout;
  }

  /**
   * Formats Wizard.stepDescription.format with {0} as the current step number, {1} as the total
   * steps and {2} as the step description, e.g. step 2 of 5.
   */
  private StringG getCurrentStepDescription(int current) {
    final int last = stepList.size();
    final Object[] args  = {new Integer(current), new Integer(last), currentStep.description};
    final MessageFormat format = new MessageFormat(bundle.getString("Wizard.stepDescription.format"));
    final String msg = format.format(args);

    final StringG description = new StringG(getContext(),
                                            getName() + "stepDescriptionString",
                                            msg );
    description.setBold(true);
    return description;
  }

  private String getButtonsLayoutName () {
    return getName() + "_buttonslayout";
  }

  public void disableFinishButton(boolean disable) {
    if (finishButton != null) {
      finishButton.setDisabled(disable);
    }
  }

  public void hideWizardButtons() {
    showWizardButtons = false;
  }

  public void showWizardButtons() {
    showWizardButtons = true;
  }

  /**
   * Notifiers address the buttons layout by name, so they rely on getButtonsLayoutName matching
   * the name used in getButtonsLayout.
   */
  public Notifier getShowButtonsNotifier() {
    return new ShowNotifier(getButtonsLayoutName());
  }

  public Notifier getShowButtonsNotifier(boolean show) {
    return new ShowNotifier(getButtonsLayoutName(), show);
  }

  public Notifier getHideButtonsNotifier() {
    return new HideNotifier(getButtonsLayoutName());
  }

  /**
   * Enables the finish button, which is on the page only while the last step is shown.
   */
  public Notifier getEnableFinishNotifier() {
    return new EnableButtonNotifier(finishButton);
  }

  /** Add the buttons at the bottom of the wizard.
   */
  private LayoutG getButtonsLayout(int stepNum) {
    final Context con = getContext();
    final String name = getName();

    final LayoutG l = new LayoutG(con, getButtonsLayoutName(), 1);
    final ButtonGroupG b = new ButtonGroupG(con, name + "_navigationbuttonsgroup");

    // No Previous button on the first step. The URL sets STEP to the preceding step's name, e.g. a
    // wizard "wiz" with previous step "intro" gives "wiz.step=intro".
    if (stepNum != 1) { // Add the previous button
      final int index = stepList.indexOf(currentStep);
      final String previousName = ((StepG)stepList.get(index - 1)).getName();
      final String url = name + "."+STEP+"="+previousName;

      ButtonG back = new ButtonG(con,
                                 (name + "_previous"),
                                 ButtonG.Type.GENERIC,
                                 url,
                                 bundle.getString("ButtonPreviousLabel"));
      b.addButton(back);
    }

    // The last step gets Finish instead of Next.
    if (stepNum != stepList.size()) {
      // Add the next button
      final int index = stepList.indexOf(currentStep);
      final String nextName = ((StepG)stepList.get(index + 1)).getName();
      final String url = name + "."+STEP+"="+nextName;

      ButtonG next = new ButtonG(con,
                                 (name + "_next"),
                                 ButtonG.Type.GENERIC,
                                 url,
                                 bundle.getString("ButtonNextLabel"));
      b.addButton(next);
    } else {
      // Add the finish button
      b.addButton(finishButton);
    }

    b.addButton(new CancelButtonG(con));

    b.setAlign(Gadget.Alignment.RIGHT);

    l.setCell(0, 0, b);
    l.addRowAttr(0, "valign", Gadget.Alignment.TOP.toString());
    // Hidden buttons are still rendered, only styled out of view, so the layout stays in the page
    // under its name.
    if (!showWizardButtons) {
      l.addTableAttr("style", "display:none");
    }
    return l;
  }

  /// Wizard steps /////////////////////////////////////////////////////////

  // These allow construction of the display page.
  private StepG newStep(String name, String description, Gadget g,
                        String topicID,
                        boolean reloadOnEntry,
                        boolean validationReload,
                        boolean finish) {
    final StepG step = new StepG(getContext(), name, description, g, topicID,
                                 reloadOnEntry, validationReload, finish);
    stepList.add(step);
    String sName;

    // Only the first matching step becomes current: the first step added when there is no STEP
    // parameter, otherwise the step whose name equals it. If no name matches, currentStep stays
    // null and getContents cannot render.
    if (currentStep == null) { // no current step yet
      sName = get(STEP); // Get if we already have one 
      if (sName == null) { // there is no step yet so we need the first one
        setCurrentStep(step);
      } else if (sName.equals(name)) { // this is it
        setCurrentStep(step);
      }
    }

    return step;
  }

  public StepG newStep(String name, String description, Gadget g) {
    return newStep(name, description, g, "", true, true, false);
  }

  public StepG newStep(String name, String description, Gadget g, String topicID) {
    return newStep(name, description, g, topicID, true, true, false);
  }


  /**
   * Keeps the STEP parameter in step with currentStep, so the next request reselects this step.
   */
  public void setCurrentStep(StepG s) {
    currentStep = s;
    set(STEP, currentStep.getName()); // <-- update the parameter
  }

  /**
   * Throws IndexOutOfBoundsException if no step has been added.
   */
  public void setToFirstStep() {
    currentStep = (StepG)stepList.get(0);
    set(STEP, currentStep.getName()); // <-- update the parameter
  }


  /*****
   * The StepG class
   */
  public class StepG extends Gadget {

    private String description;
    private boolean reloadOnEntry;
    private boolean validationReload;
    private boolean finishable;
    private String topicID;
    private CardDeckG.CardG card;
    private WizardStepValidator validator = null;

    /**
     * Each step creates its own card in the wizard's card deck holding its gadget. The constructor
     * is private, so steps come only from newStep and are always in stepList.
     */
    private StepG(Context c, String name, String description, Gadget g, String topicID,
                  boolean reloadOnEntry, boolean validationReload, boolean finish) {
      super(c, name);
      this.description = description;
      this.topicID = topicID;
      this.reloadOnEntry = reloadOnEntry;
      this.validationReload = validationReload;
      this.finishable = finish;
      card = cardDeck.newCard(name + "_card");
      card.setCell(0,0,g);
    }

    public void setValidator( WizardStepValidator v ) {
      validator = v;
    }
    public WizardStepValidator getValidator() {
      return validator;
    }

  }//end class 'StepG'

}
