/*
 * Carries a compile error's message with its file, offset, line and column, and passes it to a
 * ParseErrorHandler on report. Static helpers print errors, warnings and diagnostics to the IDE
 * message manager as message types 1, 2 and 3.
 */
package unnamed;

import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;

/**
 * Extends Throwable directly, so it is a checked type that callers must declare or catch.
 */
public class CompileError extends Throwable{
    public int line, column, offset;
    public SourceFileSymbol sourceFile;
    public ParseErrorHandler errorHandler;
	public static boolean messagesEnabled = true;

    public CompileError(String message, SourceFileSymbol f, int offs, int l, int c, ParseErrorHandler errHandler)
	{
	    super(message);
		line = l;
		column = c;
        sourceFile = f;
        offset = offs;
        errorHandler = errHandler;
	}

    public static void disableMessages()
	{
		messagesEnabled = false;
	}
    public static void enableMessages()
	{
		messagesEnabled = true;
	}

    public static void printDiagnostic(String message, int kind)
    {
        int msgType = 3;
        // When the instance holder reports itself disabled, bit 0x1000 is added to the type, so 3
        // becomes 0x1003.
        if(!InstanceHolder.getInstance().isEnabled())
            msgType |= 0x1000;

        IdeMessageManagerAccess.printMessage(msgType, message);
    }

    public final String getFileUrl()
	{
	    // An error without a source file shows a placeholder instead of a URL.
	    return sourceFile == null ? "<internal buffer>" : sourceFile.getFile2().getURL();
	}

    public static void printError(String message)
	{
		IdeMessageManagerAccess.printMessage(1, message);
	}

	public String toString()
	{
		// Gives text such as Error in file '<internal buffer>' (3,7) : message.
		return "Error in file '" + getFileUrl() + "' (" + line + "," + column + ") : " + getMessage();
	}

    public void report()
    {
        // Without a handler, report does nothing; otherwise the error goes out as level 1 with its
        // stored position and file.
        if(errorHandler!=null)
            errorHandler.error(1,getMessage(),offset,line,column,sourceFile);
    }

	public static void printWarning(String message)
	{
		IdeMessageManagerAccess.printMessage(2, message);
    }
}
