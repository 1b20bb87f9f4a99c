/*
 * Command whose execute always returns null; every other member comes from AbstractCommand.
 */
package unnamed;

public final class NullCommand extends AbstractCommand {

    public Object execute() {
        return null;
    }
}
