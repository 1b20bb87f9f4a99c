package unnamed;

import javax.swing.JToggleButton;

/**
 * Task behind the "packages first" toggle of the navigator: copies the toggle's state to the
 * navigator context, which sorts packages before the other nodes when it is on.
 */
public final class ShowPackagesFirstCommand
    extends Task {
  public final JToggleButton toggle;
  public final NavigatorContext target;

  public ShowPackagesFirstCommand(JToggleButton toggle, NavigatorContext target) {
    this.toggle = toggle;
    this.target = target;
  }

  public Object execute() {
    target.setPackagesFirst(toggle.isSelected());
    return null;
  }
}
