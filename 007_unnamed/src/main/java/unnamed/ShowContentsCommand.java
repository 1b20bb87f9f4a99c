/*
 * Task that copies a toggle button's current selected state into the navigator context's
 * show-diagram-contents setting each time it executes.
 */
package unnamed;

import javax.swing.JToggleButton;

public final class ShowContentsCommand
    extends Task {

  public final JToggleButton toggle;
  public final NavigatorContext target;

  public ShowContentsCommand(JToggleButton jtogglebutton, NavigatorContext navigatorContexts) {
    toggle = jtogglebutton;
    target = navigatorContexts;
  }

  public Object execute() {
    target.setShowDiagramContents(toggle.isSelected());
    return null;
  }
}
