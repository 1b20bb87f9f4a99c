/*
 * Writes the generator's messages to its own titled page in the IDE message pane. Each print
 * method fixes one message type and calls printMessage. printMessage drops messages above level 1
 * and opens and activates the page. It then prints either one entry per text line or a single
 * entry linked to a code object's source position.
 */
package com.cyrenia.modules.sequence.generateSequenceDiagram;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.message.IdeMessageManager;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.ide.message.IdeMessagePage;
import com.cyrenia.openapi.ide.message.IdeMessageView;
import com.cyrenia.openapi.sci.SciObject;

import java.util.StringTokenizer;

/**
 * We collect misc IDE-oriented methods here. 
 * 
 */

public class IdeUtil {

	// Constants
	private static final String myPageId = "gsdPageId";

	// Variables
	private static IdeMessagePage myIdeMessagePage;

	/**
	 * Constructor for IdeUtil.
	 */
	public IdeUtil() {
		super();
	}

	protected static void insureMessagePageOpened() {
		IdeMessageManager messageManager = IdeMessageManagerAccess.getMessageManager();
		// The page is fetched by its id on every printed message and kept in the static field that
		// printMessage writes to.
		myIdeMessagePage = messageManager.openPage(myPageId);
		myIdeMessagePage.setTitle("Generate Sequence Diagram");
		messageManager.setActivePage(myIdeMessagePage);
		messageManager.setPaneVisible(true);
	}

	/**
	 * Does nothing, because printMessage opens the page itself before each message.
	 */
	public static void prepareMessagePage() {
	}

	public static void printError(int level, String message, SciObject sciObject) {
		printMessage(level, 3, message, sciObject);
	}

	public static void printInfo(int level, String message, SciObject sciObject) {
		printMessage(level, 1, message, sciObject);
	}

	public static void printMessage(int level, int type, String message, SciObject sciObject) {
		// Only messages of level 1 or lower are shown.
		if (level > 1) {
			return;
		}
		insureMessagePageOpened();

		if (sciObject == null) {
			// Splits on newline, return and form feed. StringTokenizer skips empty tokens, so
			// blank lines are dropped and a stack trace becomes one entry per line.
			StringTokenizer tokenizer = new StringTokenizer(message, "\n\r\f");
			while (tokenizer.hasMoreTokens()) {
				((IdeMessageView)myIdeMessagePage).printMessage(type, tokenizer.nextToken());
			}
		} else {
			// With a code object, the message links to an editor position built from its file's
			// qualified name and start offset.
			String fileURL = sciObject.getContainingFile().getQualifiedName();
			int offset = sciObject.getPositions().getStartOffset();
			String url = IdeAccess.getIdeManager().buildEditorURL(fileURL, offset);
			((IdeMessageView)myIdeMessagePage).printMessage(type, message, url, null);
		}
	}

	public static void printWarning(int level, String message, SciObject sciObject) {
		printMessage(level, 2, message, sciObject);
	}
}
