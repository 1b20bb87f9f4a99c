/*
 * Result of a version-control command: a success flag, an optional value and an optional message.
 * The message-only constructor always builds a failure. NOT_EXECUTED is such a failure, and
 * SUCCESS is a success with no value. getDetail returns the same text as getMessage, and hasValue
 * is true only for a non-null value.
 */
package unnamed;

public final class ExecutionResult implements VcsCommandResult {

  public static VcsCommandResult NOT_EXECUTED = new ExecutionResult("Not executed");
  public static VcsCommandResult SUCCESS = new ExecutionResult(true, null);

  public boolean success = false;
  public String message = null;
  public Object value = null;

  public ExecutionResult(boolean success, Object value) {
    super();
    this.success = success;
    this.value = value;
  }

  public ExecutionResult(String message) {
    super();
    success = false;
    this.message = message;
    this.value = null;

  }

  public String getMessage() {
    return message;
  }

  public String getDetail() {
    return message;
  }

  public Object getValue() {
    return value;
  }

  public boolean hasValue() {
    return value != null;
  }

  public boolean isSuccess() {
    return success;
  }

}
