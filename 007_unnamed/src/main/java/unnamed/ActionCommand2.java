package unnamed;

/**
 * A command which shows the wrapped chooser.
 */
public final class ActionCommand2 extends Task {

  /**
   * The chooser shown when this task runs.
   */
  public final TreeChooser action;

  public ActionCommand2(TreeChooser action) {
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
