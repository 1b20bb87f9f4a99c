package unnamed;

/**
 * Options panel of the IDL editor color schemes: the color scheme panel working on the schemes
 * of IdlSyntax.
 */
public class IdlColorsPanel extends ColorSchemePanel {

  public IdlColorsPanel(boolean isDefaultScheme) {
    super(isDefaultScheme);
    editorScheme = IdlSyntax.instance;
    schemeKey = "lioeditor.scheme.idl.colors";
  }

  /** Stores the colors of all IDL schemes in the configuration. */
  public void saveScheme() {
    saveColors();
  }

  /** Only the four built-in schemes have defaults to go back to. */
  public void resetScheme() {
    switch (schemeCombo.getSelectedIndex()) {
      case 0:
        IdlSyntax.applyDefaultScheme(schemeItems[0]);
        break;
      case 1:
        IdlSyntax.applyClassicScheme(schemeItems[1]);
        break;
      case 2:
        IdlSyntax.applyTwilightScheme(schemeItems[2]);
        break;
      case 3:
        IdlSyntax.applyOceanScheme(schemeItems[3]);
        break;
    }
    refreshControls();
    samplePanel.repaint();
  }
}
