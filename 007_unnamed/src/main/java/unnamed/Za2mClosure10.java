package unnamed;

/**
 * Deferred command that only queues the runnable on the processor's queue; running it happens
 * elsewhere.
 */
public final class Za2mClosure10 extends AbstractCommand {

    public final Runnable runnable;
    public final CommandProcessorImpl commandProcessor;

    public Za2mClosure10(Runnable runnable, CommandProcessorImpl commandProcessor) {
        this.runnable = runnable;
        this.commandProcessor = commandProcessor;
    }

    public Object execute() {
        CommandProcessorImpl.getQueue(commandProcessor).add(runnable);
        return null;
    }

}
