/*
 * Callback for scanner errors. It takes a severity of ERROR, WARNING or FATAL, a message, a char
 * and an offset.
 */
package com.cyrenia.together.impl.ask.common;

public interface ScanErrorHandler
{
	public  static final int ERROR=		1;
	public  static final int WARNING=	2;
	public  static final int FATAL=		3;

	public boolean error(int severity, String msg, int parCh, int offset);
}
