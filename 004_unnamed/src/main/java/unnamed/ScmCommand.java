package unnamed;

import com.pelririo.Win32PlatformFunction;

/**
 * Base class for command classes.
 * 
 */
public abstract class ScmCommand {


	/** Arguments passed to execute method.*/
	public Object[] args = new Object[0];
	/** Output of the execute method.*/
	public Object result = null;
	/** Exception thrown during execute */
	public CommandException error = null;
	/** 
	 * Thread in which commands are executed.
	 * It waits for a request, runs the pending command,
	 * signals the response and waits again.
	 */
	public static Thread executorThread = new Thread("Executor-thread") {
	
		// Every Throwable from doIt is turned into a CommandException, so the response event is
		// always set and the waiting caller always wakes.
		public void run() {
			while (true) {
				/*
				 * Wait without timeout until a command is posted.
				 */
				Win32PlatformFunction.Wait(getRequestEvent(), -1);
				
				// A request with no pending command still produces a response.
				if (pendingCommand != null) {
					try {
						pendingCommand.doIt();
					} catch (CommandException e) {
						pendingCommand.setError(e);
					} catch (Throwable t) {
						t.printStackTrace();
						pendingCommand.setError(new CommandException(t.toString()));
					}
				}
				// Cleared before signalling, so the next request starts with an empty slot.
				pendingCommand = null;
				Win32PlatformFunction.SetEvent(getResponseEvent());
			}
		}
	};
	/**Event for signaling execution requests.*/ 
	public static int requestEvent = 0;
	/**Event for signaling execution response.*/ 
	public static int responseEvent = 0;
	/** Indicator that executoer-thread started */
	public static boolean threadStarted = false;	
	/**Command waiting to be run by the executor thread.*/
	public static ScmCommand pendingCommand = null;

	/** Get requestEvent */
	public static int getRequestEvent() {
		return requestEvent;
	}

	/** Get responseEvent */
	public static int getResponseEvent() {
		return responseEvent;
	}


	/**
	 * Constructor for Command class.
	 */
	public ScmCommand() {
		super();
	}
	
	/**
	 * Reset all fields of base class for execute method
	 */
	public void reset() {
		// Leaves args null. execute sets args again through setArgs.
		error = null;
		result = null;
		args = null;
	}
	
	/**
	 * Do actual work of command.
	 * Should be overridden by concrete command class.
	 * 
	 * @throws CommandException the exception thrown in the event of errors.
	 */
	public abstract void doIt()  throws CommandException;

	/**
	 * Send command to execution thread and wait for completion.
	 * @param args arguments for executed command.
	 * @return Result of command.
	 * @throws CommandException the exception thrown in the event of errors.
	 */
	public Object execute(Object[] args) throws CommandException {
		// Zero means event creation failed in initEvents, and no executor thread is running.
		if (requestEvent == 0 || responseEvent == 0) throw new CommandException("SCC interface not initialized");
		// setArgs copies the array, so later changes to the caller's array do not reach the
		// running command.
		setArgs(args);
		setResult(null);
		setError(null);
		// A single static slot holds the command. The executor reads it after the request event is
		// set.
		pendingCommand = this;
		Win32PlatformFunction.SetEvent(requestEvent);
		/*
		 * Wait until execution thread send signal.
		 * Wait until result of command will be valid.
		 */
		Win32PlatformFunction.Wait(responseEvent, -1);
		pendingCommand = null;
		// An error recorded by the executor thread is rethrown here, in the caller's thread.
		if (!isSuccess())
			throw getError();
	
		return getResult();
	}


	/** Get error field */
	public CommandException getError() {
		return error;
	}
	
	/** Get args field */
	public Object[] getArgs() {
		return args;
	}

	/** Get result field */
	public Object getResult() {
		return result;
	}


	/** Return true if no errors were occured during <code> execute </code> */
	public boolean isSuccess() {
		return error == null;
	}

	/**
	 * Inits Win32 events for command execution
	 */
	public static void initEvents() {
		// A previously started executor keeps its events and is not started again.
		if (threadStarted) return;
		
		// Initializes events
		requestEvent = Win32PlatformFunction.CreateEvent(null, false);
		responseEvent = Win32PlatformFunction.CreateEvent(null, false);
		if (requestEvent != 0 && responseEvent != 0) {
			executorThread.start();
			threadStarted = true;
		} else {
			ConsoleLog.getInstance().log("Can't start execution thread. SCC will not function.");
		}
	}
	
	/** Set error field */
	public void setError(CommandException error) {
		this.error = error;
	}

	/** Set args field */
	public void setArgs(Object[] args) {
		if (args != null) {
			this.args = new Object[args.length];
			System.arraycopy(args, 0, this.args, 0, args.length);
		} else {
			this.args =  null;
		}
	}
	
	/** Set result field */
	public void setResult(Object res) {
		result = res;
	}

	static {
		// Events and the executor thread are set up when the class is first loaded.
		initEvents();
	}
}
