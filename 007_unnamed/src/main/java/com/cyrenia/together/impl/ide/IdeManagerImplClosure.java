package com.cyrenia.together.impl.ide;

import unnamed.AbstractCommand;

/**
 * Command that runs a queued Runnable on the command thread (IdeManagerImpl.addCommandToQueue).
 */
public final class IdeManagerImplClosure extends AbstractCommand {
    public Runnable myCommand;

    public IdeManagerImplClosure(Runnable command) {
        myCommand = command;
    }

    public Object execute() {
        myCommand.run();
        return null;
    }
}
