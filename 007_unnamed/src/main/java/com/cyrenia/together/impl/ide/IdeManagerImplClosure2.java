package com.cyrenia.together.impl.ide;

import unnamed.AbstractCommand;

/**
 * Command that starts a queued Runnable in a thread of its own with the given name
 * (IdeManagerImpl.addCommandToQueue(Runnable, String)).
 */
public final class IdeManagerImplClosure2 extends AbstractCommand {
    public Runnable myCommand;
    public String myThreadName;

    public IdeManagerImplClosure2(Runnable command, String threadName) {
        myCommand = command;
        myThreadName = threadName;
    }

    public Object execute() {
        Thread thread = (myThreadName != null) ? new Thread(myCommand, myThreadName) : new Thread(myCommand);
        thread.start();
        return null;
    }
}
