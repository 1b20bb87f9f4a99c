package unnamed;

/**
 * A command which shows the wrapped chooser.
 */
public final class ShowChooserTask extends Task {

  /**
   * The chooser shown when this task runs.
   */
  public final TreeChooser action;

  public ShowChooserTask(TreeChooser action) {
    super();
    this.action = action;
  }

  /**
   * Shows the chooser and always returns null.
   */
  public Object execute() {
    action.show();
    return null;
  }
}
