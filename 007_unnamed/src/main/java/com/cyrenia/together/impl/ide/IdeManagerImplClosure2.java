package com.cyrenia.together.impl.ide;

import unnamed.AbstractCommand;

/**
 * Command that runs a queued Runnable on the command thread under the given command name
 * (IdeManagerImpl.addCommandToQueue(Runnable, String)).
 */
public final class IdeManagerImplClosure2 extends AbstractCommand {
    public Runnable myCommand;
    public String myCommandName;

    public IdeManagerImplClosure2(Runnable command, String commandName) {
        myCommand = command;
        myCommandName = commandName;
    }

    public Object execute() {
        myCommand.run();
        return null;
    }

    public String getName() {
        return myCommandName;
    }
}
