/*
 * Provides the plain-text colors page for the options dialog. createArea builds a ColorsPanelPlain
 * for global or project scope, and apply makes that same panel save itself, so createArea must run
 * before apply.
 */
package com.cyrenia.together.impl.editor.langs.plain;

import java.awt.Component;

import unnamed.ConfigKeys;
import unnamed.ConfigurablePage;

/**
 * Supplies the plain text colors area for the options dialog.
 */
public class AnyDlgAreaCreatorPlain implements ConfigurablePage, ConfigKeys {

  public ColorsPanelPlain area;

  public void apply() {
    area.done();
  }

  public Component createArea(boolean global) {
    area = new ColorsPanelPlain(global);
    area.makeSelf();
    return area;
  }

  public String getHelpURL() {
    return null;
  }

  public String getInspectorPropName() {
    return "lioeditor.scheme.plain.colors";
  }


  public String getTitle() {
    return "Plain Text Colors";
  }
}
