package com.cyrenia.impl.actionSystem.model;

/**
 * Reaches the action model from the view-model groups, which hold no reference to it: the model
 * registers itself here when it is made.
 */
public class ActionModelAccess {
  private static ActionModelImpl ourModel = null;

  public static ActionModelImpl getModelInstance() {
    return ourModel;
  }

  public static void setModelInstance(ActionModelImpl model) {
    ourModel = model;
  }

  /**
   * Tells the model that the group's sorting was switched on or off, so a group waiting to be
   * sorted gets sorted.
   */
  public static void setSortingEnabled(ViewModelActionGroup group, boolean enabled) {
    if (ourModel != null) {
      ourModel.setSortingEnabled(group, enabled);
    }
  }
}
