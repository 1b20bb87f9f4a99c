package com.cyrenia.together.util.message;

import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.ide.message.IdeMessageView;

public class DefaultInformatorImpl implements Informator
{
	/**
	 * Prints message to default message view with <b>IdeMessageView.ERROR</b> type.
	 * @param msg message body
	 */
	public void printError(String msg)
	{
		printError(msg, null);
	}

	/**
	 * Prints message to named message view with <b>IdeMessageView.ERROR</b> type.
	 * If page name is null then default message view is used.
	 * @param msg message body
	 * @param pageName page name
	 */
	public void printError(String msg, String pageName)
	{
		// The literal 3 is passed straight to the view as the message type; this method and the
		// Informator contract describe it as the error type.
		printMessage(3, msg, pageName);
	}

	/**
	 * Prints message to default message view with <b>IdeMessageView.INFO</b> type.
	 * @param msg message body
	 */
	public void printInformation(String msg)
	{
		printInformation(msg, null);
	}

	/**
	 * Prints message to named message view with <b>IdeMessageView.INFO</b> type.
	 * If page name is null then default message view is used.
	 * @param msg message body
	 * @param pageName page name
	 */
	public void printInformation(String msg, String pageName)
	{
		printMessage(1, msg, pageName);
	}

	/**
	 * Prints message to default message view with given type.
	 * @param type message type (may be <b>IdeMessageView.ERROR</b>, <b>IdeMessageView.WARNING</b> or <b>IdeMessageView.INFO</b>)
	 * @param msg message body
	 */
	public void printMessage(int type, String msg)
	{
		printMessage(type, msg, null);
	}

	/**
	 * Prints message to named message view with given type.
	 * If page name is null then default message view is used.
	 * @param type message type (may be <b>IdeMessageView.ERROR</b>, <b>IdeMessageView.WARNING</b> or <b>IdeMessageView.INFO</b>)
	 * @param msg message body
	 * @param pageName page name
	 */
	public void printMessage(int type, String msg, String pageName)
	{
		if (pageName == null)
		{
			IdeMessageView ideMessageView = (IdeMessageView) IdeMessageManagerAccess.getMessageManager().getDefaultPage();
			ideMessageView.printMessage(type, msg);
		}
		else
		{
			// Both branches fetch the default page from the message manager; here the page name is
			// only handed to the view as an argument, together with a null fourth argument.
			IdeMessageView ideMessageView = (IdeMessageView) IdeMessageManagerAccess.getMessageManager().getDefaultPage();
			ideMessageView.printMessage(type, msg, pageName, null);
		}
	}

	/**
	 * Prints message to default message view with <b>IdeMessageView.WARNING</b> type.
	 * @param msg message body
	 */
	public void printWarning(String msg)
	{
		printWarning(msg, null);
	}

	/**
	 * Prints message to named message view with <b>IdeMessageView.WARNING</b> type.
	 * If page name is null then default message view is used.
	 * @param msg message body
	 * @param pageName page name
	 */
	public void printWarning(String msg, String pageName)
	{
		// The literal 2 is passed straight to the view as the message type; this method and the
		// Informator contract describe it as the warning type.
		printMessage(2, msg, pageName);
	}
}
