package com.cyrenia.together.component.ide.license;

import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.together.service.application.Application;
import com.cyrenia.together.service.application.ApplicationAccess;

import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;

import unnamed.LicenseInfo;

/**
 * Answers the licence feature checks from the installed licence. With no licence installed every
 * feature check answers false and every string feature is null.
 */
public class IdeLicenseAccess {

  public static final String LIMITED_MESSAGE = "This feature is not available in the limited edition.";

  public static LicenseInfo myLicense = null;

  public static LicenseInfo getLicense() {
    return myLicense;
  }

  public static void setLicense(LicenseInfo license) {
    myLicense = license;
  }

  /**
   * True only when the licence holds the feature with the value true.
   */
  public static boolean getBooleanFeature(String key) {
    if (myLicense == null) {
      return false;
    }
    Boolean value = myLicense.getBooleanFeature(key);
    return value != null && value.booleanValue();
  }

  public static String getStringFeature(String key) {
    return myLicense == null ? null : myLicense.getStringFeature(key);
  }

  /**
   * A diagram type is allowed by "license.diagram.*" or by its own "license.diagram.&lt;type&gt;".
   */
  public static boolean isDiagramAllowed(String diagramType) {
    return getBooleanFeature("license.diagram.*")
      || (diagramType != null && getBooleanFeature("license.diagram." + diagramType));
  }

  /**
   * A language is allowed by "license.language.&lt;language in lower case&gt;".
   */
  public static boolean isLanguageAllowed(String language) {
    return language != null && getBooleanFeature("license.language." + language.toLowerCase());
  }

  /**
   * Tells the user that the feature asked for is outside the licence: in a dialog when the IDE
   * runs with a GUI, else in the messages.
   */
  public static void showLimitedMessage() {
    Application application = ApplicationAccess.getApplication();
    if (application != null && application.isGUIEnabled() && !GraphicsEnvironment.isHeadless()) {
      JOptionPane.showMessageDialog(null, LIMITED_MESSAGE, "Limited edition", JOptionPane.WARNING_MESSAGE);
    } else {
      IdeMessageManagerAccess.printMessage(2, LIMITED_MESSAGE);
    }
  }
}
