package com.hp.vse.ui.glib;

import java.util.ArrayList;

/**
 * Validates a wizard step before the wizard moves on from it.
 */
public interface WizardStepValidator {

  /**
   * @return the error messages (Strings); null or empty when the step is valid
   */
  public ArrayList getValidationErrors();
}
