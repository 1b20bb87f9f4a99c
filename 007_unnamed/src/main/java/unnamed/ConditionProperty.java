package unnamed;

/**
 * "$condition" of a message link: the guard condition of the message, stored under its
 * "condition" key.
 */
public class ConditionProperty extends MessageLinkPropertyProvider {
  public ConditionProperty() {
    super("$condition", "condition", false);
  }
}
