package unnamed;

import com.cyrenia.openapi.ide.message.IdeMessageManager;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.ide.message.IdeMessagePage;
import com.cyrenia.openapi.ide.message.IdeMessageView;

/**
 * Lazily created singleton. Its message page is opened on first use.
 */
public class ConsoleLog {

	// singleton
	public static ConsoleLog instance = null;
	
	public IdeMessagePage page = null;
	
	public static String title = "Version Control";
	
	/**
	 * Get instance of console log object.
	 * @return ConsoleLog
	 */
	public static ConsoleLog getInstance() {
		if (instance == null)
			instance = new ConsoleLog();
		return instance;
	}

	/**
	 * Obtains the <code>IdeMessagePage</code> associated with me.
	 * @return IdeMessagePage or null if the page hasn't been created yet or the call to <code>IdeMessageManager.getMessageManager()</code>
	 * returns null.
	 */
	public IdeMessagePage getPage() {
		ensurePage();
		return page;
	}
	
	
	/** Prints the message with the given message type to the message 
	 * manager subsystem.
	 * @param type the type of the message.
	 * @param message the message to print.
	 */
	public void log(int type, String message) {    
        ensurePage();		
        // Without a page, the message goes straight to IdeMessageManagerAccess.
        if (page != null) 	
			((IdeMessageView)page).printMessage(type, message);
        else
			IdeMessageManagerAccess.printMessage(type, message);
    }

	/** Prints the message with the given message type to the message 
	 * manager subsystem, appends the args to the message before printing.
	 * @param type the type of the message.
	 * @param message the message to print.
	 * @param args the arguments to append.
	 */
	public void log(int type, String message, String[] args) {    
		ensurePage();		
		// Message "Run" with args {"a", "b"} prints "Run  a b". Null args print "Run ".
		String printargs = " ";
		if (args != null) {
			for (int i = 0; i < args.length; i++) {
				printargs += " " + args[i];
			} 
		}
		log(type, message + printargs);	
	}


	/** Shorthand for log with message type 3.
	 * @param message the message to print.
	 */
	public void log( String message ) {
		// Always uses message type 3.
		log( 3, message );
	}

	private void ensurePage() {
		// The page is opened only once. If no manager is available, the next call tries again.
		if (page != null)   return;
		
		IdeMessageManager manager = IdeMessageManagerAccess.getMessageManager();
		if (manager != null) 
			page = manager.openPage( title );
        if ( page != null )
			page.setTitle( title );
	}
}
