package unnamed;

/**
 * Options panel of the C/C++ editor color schemes: the color scheme panel working on the schemes
 * of CppLangSupport.
 */
public class CppColorsPanel extends ColorSchemePanel {

  public CppColorsPanel(boolean isDefaultScheme) {
    super(isDefaultScheme);
    editorScheme = CppLangSupport.instance;
    schemeKey = "lioeditor.scheme.cpp.colors";
  }

  /** Stores the colors of all C++ schemes in the configuration. */
  public void saveScheme() {
    saveColors();
  }

  /** Only the four built-in schemes have defaults to go back to. */
  public void resetScheme() {
    switch (schemeCombo.getSelectedIndex()) {
      case 0:
        CppLangSupport.setDefaultStyles(schemeItems[0]);
        break;
      case 1:
        CppLangSupport.setClassicStyles(schemeItems[1]);
        break;
      case 2:
        CppLangSupport.setTwilightStyles(schemeItems[2]);
        break;
      case 3:
        CppLangSupport.setOceanStyles(schemeItems[3]);
        break;
    }
    refreshControls();
    samplePanel.repaint();
  }
}
