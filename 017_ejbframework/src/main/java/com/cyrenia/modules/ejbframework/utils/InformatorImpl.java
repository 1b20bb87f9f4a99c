/*
 * Sends prefixed messages to an IDE message page and counts errors and warnings as they pass. The
 * constructor picks the page once: the default page, or a named page that it opens, titles and
 * activates. Each printMessage call bumps a counter by type and forwards the prefixed text to that
 * page.
 */
package com.cyrenia.modules.ejbframework.utils;

import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.ide.message.IdeMessagePage;
import com.cyrenia.openapi.ide.message.IdeMessageView;
import com.cyrenia.together.util.message.DefaultInformatorImpl;

public class InformatorImpl extends DefaultInformatorImpl {
	private int myErrorCounter;
	private int myWarningCounter;
	private String myMessagePrefix;
	private IdeMessagePage myPage;

	public InformatorImpl(String messagePrefix, String messagePage) {
		myErrorCounter = 0;
		myWarningCounter = 0;
		myMessagePrefix = messagePrefix;
		// A null or empty page name falls back to the default page, which is neither retitled nor
		// activated.
		if (messagePage == null || messagePage.length() < 1) {
			myPage = IdeMessageManagerAccess.getMessageManager().getDefaultPage();
		} else {
			myPage = IdeMessageManagerAccess.getMessageManager().openPage(messagePage);
			myPage.setTitle(messagePage);
			IdeMessageManagerAccess.getMessageManager().setActivePage(myPage);
		}
	}

	public int getErrorCount() {
			return myErrorCounter;
	}

	public int getWarningCount() {
		return myWarningCounter;
	}


	/**
	 * Counters only grow; other type values are printed but not counted.
	 */
	public void printMessage(int type, String originalMsg, String fileName) {
		String msg = myMessagePrefix + originalMsg;
		
			// 3 is an error, 2 a warning
			if (type == 3) {
				myErrorCounter++;
			} else if (type == 2) {
				myWarningCounter++;
			}
			// With a file name, the four-argument form also passes null as its last argument.
			if (fileName == null) {
				((IdeMessageView)myPage).printMessage(type, msg);
			} else {
				((IdeMessageView)myPage).printMessage(type, msg, fileName, null);
			}
	}
}
