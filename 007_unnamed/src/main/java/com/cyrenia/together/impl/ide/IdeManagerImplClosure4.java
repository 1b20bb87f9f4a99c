package com.cyrenia.together.impl.ide;

import unnamed.AbstractCommand;

/**
 * Command that runs a Runnable on the command thread while the caller waits
 * (IdeManagerImpl.addCommandAndWait).
 */
public final class IdeManagerImplClosure4 extends AbstractCommand {
    public Runnable myCommand;

    public IdeManagerImplClosure4(Runnable command) {
        myCommand = command;
    }

    public Object execute() {
        myCommand.run();
        return null;
    }
}
