package com.cyrenia.modules.ejb.util;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.StringTokenizer;

public class EjbPropertiesUtil {

	/**
	 * Only valid as a direct caller of printDeprecationMessage, which reads its caller's frame as
	 * the deprecated method.
	 */
	public static String getAppServer() {
        printDeprecationMessage();
        return com.cyrenia.modules.ejbbase.EjbPropertiesUtil.getAppServer();
	}

	public static String getAppServerSpecification() {
        printDeprecationMessage();
        return com.cyrenia.modules.ejbbase.EjbPropertiesUtil.getAppServerSpecification();
	}

	public static void printDeprecationMessage() {
        Writer writer = new StringWriter();
        Throwable t = new Exception("");
        t.printStackTrace(new PrintWriter(writer));
        try { writer.close(); } catch (IOException e) { }
        String stackTrace = writer.toString();
        StringTokenizer tokenizer;

        tokenizer = new StringTokenizer(stackTrace, "\n\r");
        // skip header
        tokenizer.nextToken();
        // skip current method (printDeprecationMessage())
        tokenizer.nextToken();
        // get method name (EjbPropertiesUtil.method())
	String methodName = tokenizer.nextToken();
        // Stack trace frames read "\tat pkg.Class.method(File.java:N)"; substring(4) drops the
        // tab, "at" and space, and the text from the last '(' on is cut, e.g. "\tat
        // a.B.getAppServer(B.java:14)" gives "a.B.getAppServer()".
        methodName = methodName.substring(4, methodName.lastIndexOf('(')) + "()";
        // get caller's method name and line
	String callerName = tokenizer.nextToken();
	// Takes the text inside the final parentheses, such as "B.java:14" or "Compiled Code" when no
	// line is known.
	String position = callerName.substring(callerName.lastIndexOf('(') + 1, callerName.lastIndexOf(')'));

        if (position.lastIndexOf(':') > 0) {
            position = "line " + position.substring(position.lastIndexOf(':') + 1);
        } else {
            position = "Compiled code";
        }

        callerName = callerName.substring(4, callerName.lastIndexOf('(')) + "()";

        // Keeps the leading dot, so ".getAppServer()" can be appended straight to the replacement
        // class name.
        String calledMethod = methodName.substring(methodName.lastIndexOf('.'));
	System.out.println("Method " + methodName + " called from " + callerName + ", " + position + " is deprecated." );
	System.out.println("Use com.cyrenia.modules.ejbbase.EjbPropertiesUtil" + calledMethod + " instead.");

    }

}
