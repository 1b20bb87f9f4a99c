/*
 * Shared status bar keys built as dotted paths under root, such as root.editor.line, plus common
 * boxed values for partition states.
 */
package unnamed;

public interface StatusKeys {
	char separator='.';

	String rootKey="root";
	String messagesKey="root.messages";
    /**
     * Joined with separator, these give root.filters, root.progress and root.statusLine.
     */
    String filtersKey=rootKey+separator+"filters";
    String progressKey=rootKey+separator+"progress";
    String statusLineKey=rootKey+separator+"statusLine";
	String editorKey="root.editor";
	String editorLineKey=editorKey+separator+"line";
	String editorColumnKey=editorKey+separator+"column";
	String editorInsertKey=editorKey+separator+"insert";
	String editorChangesKey=editorKey+separator+"changes";

	Object zeroValue = new Integer(0);
	Object oneValue = new Integer(1);
	Object twoValue = new Integer(2);
	Object trueValue = Boolean.TRUE;
	Object falseValue = Boolean.FALSE;
}
