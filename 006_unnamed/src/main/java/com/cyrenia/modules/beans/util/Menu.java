/*
 * Static helpers that keep two menu actions, _recognizeJavaBeans and _recognizeCPPProperties, in
 * step with the project config options option.beans.enable and option.properties.enable.
 * initBeansMenuItems copies each stored option into its item's checked state. setListenersOnce
 * attaches listeners that write the checked state back, and updateBeansMenuItems decides whether
 * each item is shown. The only mutable shared state is the ourAreListenersSet flag, and each
 * helper returns quietly when the action config has no item for an id.
 */
package com.cyrenia.modules.beans.util;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.actionSystem.ActionItem;
import com.cyrenia.component.actionSystem.event.ActionSelectionEvent;
import com.cyrenia.component.actionSystem.event.ActionSelectionListener;
import com.cyrenia.openapi.ide.IdeManagerAccess;
import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;
import com.cyrenia.openapi.util.properties.IProperties;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.together.component.actionConfig.ActionConfigAccess;
import com.cyrenia.together.component.ide.IdeManagerEx;

import unnamed.BeansMenuInitializer;

public class Menu {

  /**
   * Stops setListenersOnce from attaching a second listener to each item; it is set even when an
   * item was missing, so a later call does not retry.
   */
  public static boolean ourAreListenersSet = false;

  public static final String OPTION_BEANS_ENABLE = "option.beans.enable";
  public static final String OPTION_PROPERTIES_ENABLE = "option.properties.enable";
  public static final String RECOGNIZE_JAVA_BEANS = "_recognizeJavaBeans";
  public static final String RECOGNIZE_CPP_PROPERTIES = "_recognizeCPPProperties";

  /**
   * Looks the action up by id in the action config manager and casts it to ActionItem; an unknown
   * id yields null, which every caller checks.
   */
  private static ActionItem getMenuItem(String action) {
    IdeManagerEx manager = (IdeManagerEx)IdeManagerAccess.getManager();
    return (ActionItem)ActionConfigAccess.getActionConfigManager().getAction(action);
  }

  private static void hideBeansMenuItem(String action) {
    ActionItem ai = getMenuItem(action);
    if (ai == null) {
      return;
    }
    // Hiding leaves the item enabled, so updateBeansMenuItem can later show it without enabling it
    // again.
    ai.setHidden(true);
    ai.setEnabled(true);
    removeButton(ai);
  }

  public static void hideBeansMenuItems() {
    hideBeansMenuItem("_recognizeJavaBeans");
    hideBeansMenuItem("_recognizeCPPProperties");
  }

  private static void initBeansMenuItem(String action, String optionName) {
    ActionItem ai = getMenuItem(action);
    if (ai == null) {
      return;
    }
    IPropertiesRO p =
      (IPropertiesRO)IdeConfigManagerAccess.getConfigManager().
      getConfig("$project");
    // Options are stored as text: a missing option defaults to false, and any value other than
    // exactly true, such as TRUE, reads as unchecked.
    boolean recognize = "true".equals(p.getProperty(optionName, "false"));
    ai.setChecked(recognize);
  }

  public static void initBeansMenuItems() {
    initBeansMenuItem("_recognizeJavaBeans", OPTION_BEANS_ENABLE);
    initBeansMenuItem("_recognizeCPPProperties", OPTION_PROPERTIES_ENABLE);
  }

  private static void insertButton(ActionBase ai) {
  }

  private static void removeButton(ActionBase ai) {
  }

  private static void setListener(String action, final String optionName) {
    ActionBase ai = getMenuItem(action);
    if (ai == null) {
      return;
    }

    ActionSelectionListener al = new ActionSelectionListener() {

      // Writes the selected item's checked state as true or false, the same text that
      // initBeansMenuItem parses, so the option reads back unchanged.
      public void actionSelected(ActionSelectionEvent e) {
        IProperties p =
          (IProperties)IdeConfigManagerAccess.getConfigManager().
          getConfig("$project");
        ActionItem ai = (ActionItem)e.getSelectedAction();
        boolean checked = ai.isChecked();
        p.putProperty(optionName, checked ? "true" : "false");
      }

      public void shortcutInvoked(ActionSelectionEvent e) {
      }
    };

    ai.addActionSelectionListener(al);

    // Attaching the listener also hides the item, which stays hidden until updateBeansMenuItem
    // finds its feature and counter conditions met.
    ai.setHidden(true);
    ai.setEnabled(true);
    removeButton(ai);
  }

  public static void setListenersOnce()
  {
    if (ourAreListenersSet) {
      return;
    }
    setListener("_recognizeJavaBeans", OPTION_BEANS_ENABLE);
    setListener("_recognizeCPPProperties", OPTION_PROPERTIES_ENABLE);
    ourAreListenersSet = true;
  }

  private static void updateBeansMenuItem(String action) {
    ActionBase ai = getMenuItem(action);
    if (ai == null) {
      return;
    }
    ai.setHidden(true);
    ai.setEnabled(true);
    removeButton(ai);
    // The feature name is built from the action id, so _recognizeJavaBeans checks
    // main_toolbar._recognizeJavaBeans; when that feature is off, the item stays hidden from the
    // reset above.
    if (!((IdeManagerEx)IdeManagerAccess.getManager()).
      isFeatureEnabledByWorkspace("main_toolbar." + action)) {
      return;
    }
    // The Java item is shown only when getListenersAttached is positive, and the C++ item only
    // when getMenuInitialized is positive; any other action id stays hidden.
    if (RECOGNIZE_JAVA_BEANS.equals(action)) {
      if (BeansMenuInitializer.getListenersAttached() > 0) {
        ai.setHidden(false);
        insertButton(ai);
      }
    } else if (RECOGNIZE_CPP_PROPERTIES.equals(action)) {
      if (BeansMenuInitializer.getMenuInitialized() > 0) {
        ai.setHidden(false);
        insertButton(ai);
      }
    }
  }

  public static void updateBeansMenuItems() {
    updateBeansMenuItem(RECOGNIZE_JAVA_BEANS);
    updateBeansMenuItem(RECOGNIZE_CPP_PROPERTIES);
  }

}
