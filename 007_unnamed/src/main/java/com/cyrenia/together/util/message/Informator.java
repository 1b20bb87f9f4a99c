package com.cyrenia.together.util.message;

/**
 * This interface defines methods that could be used to display messages in a message view.
 * If message view name is not set message should be printed to default message view.
 * Messages have a type. This type could be one of the following:
 * IdeMessageView.ERROR, IdeMessageView.WARNING, or IdeMessageView.INFO.
 */
public interface Informator
{
	/**
	 * Prints message to default message view with IdeMessageView.ERROR type. 
	 * @param msg message body
	 */
	void printError(String msg);

	/**
	 * Prints message to named message view with IdeMessageView.ERROR type.
	 * If page name is null then default message view should be used. 
	 * @param msg message body
	 * @param pageName page name
	 */
	void printError(String msg, String pageName);

	/**
	 * Prints message to default message view with IdeMessageView.INFO type. 
	 * @param msg message body
	 */
	void printInformation(String msg);

	/**
	 * Prints message to named message view with IdeMessageView.INFO type.
	 * If page name is null then default message view should be used. 
	 * @param msg message body
	 * @param pageName page name
	 */
	void printInformation(String msg, String pageName);

	/**
	 * Prints message to default message view with given type. 
	 * @param type message type (may be IdeMessageView.ERROR, IdeMessageView.WARNING or IdeMessageView.INFO)
	 * @param msg message body
	 */
	void printMessage(int type, String msg);

	/**
	 * Prints message to named message view with given type.
	 * If page name is null then default message view should be used. 
	 * @param type message type (may be IdeMessageView.ERROR, IdeMessageView.WARNING or IdeMessageView.INFO)
	 * @param msg message body
	 * @param pageName page name
	 */
	void printMessage(int type, String msg, String pageName);

	/**
	 * Prints message to default message view with IdeMessageView.WARNING type. 
	 * @param msg message body
	 */
	void printWarning(String msg);

	/**
	 * Prints message to named message view with IdeMessageView.WARNING type.
	 * If page name is null then default message view should be used. 
	 * @param msg message body
	 * @param pageName page name
	 */
	void printWarning(String msg, String pageName);
}
