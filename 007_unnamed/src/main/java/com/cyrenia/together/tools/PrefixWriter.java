package com.cyrenia.together.tools;

import java.io.FilterWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Filtered <code>java.io.Writer</code> that inserts a prefix string after
 * each newline encountered during the writer operations.
 */
public class PrefixWriter extends FilterWriter {
	
	/**
	 * Creates new <code>PrefixWriter</code> instance set with
	 * <code>out</code> writer as filtered output and prefix string <code>prefix</code>.
	 * 
	 * @param out Underlying output writer
	 * @param prefix Prefix string to be attached after each newline encountered.
	 */
	public PrefixWriter(Writer out, String prefix){
		super(out);
		myPrefix = prefix;
	}
	
	// check char pushed in
	private boolean checkNewline(char ch){
		// After a partial match, a mismatching character resets to zero without being retested as
		// the start of a new separator.
		if (ch == myLineSeparator.charAt(myCheckNewlineIndex))
			myCheckNewlineIndex++;
		else
			myCheckNewlineIndex = 0;
		if (myCheckNewlineIndex >= myLineSeparator.length()){
			myCheckNewlineIndex = 0;
			return true;
		} else
			return false;
	}
	
    /**
     * Overrides <code>java.io.FilterWriter#write(int)</code> method. Behaves like normal implementation
     * but appends <code>myPrefix</code> string each time after newline
     * is encountered in <code>c</code> character.
     * @param c Character to be written
     * @exception IOException if exception occured
     */
	public void write(int c) throws IOException {
		// The prefix is written lazily before the next character, so output ending in a newline is
		// not followed by a dangling prefix; the very first character also gets a prefix because
		// myNeedPrefix starts true.
		if (myNeedPrefix){
			myNeedPrefix = false;
			super.write(myPrefix);
		}
		super.write(c);
		myNeedPrefix = checkNewline((char)c);
	}

    /**
     * Overrides <code>java.io.FilterWriter#write(java.lang.String, int, int)</code> 
     * method. Behaves like normal implementation
     * but appends <code>myPrefix</code> string each time after newline
     * is encountered in <code>str</code> string.
     * @param str String buffer to be written
     * @param off Starting offset of string
     * @param len Length of data to write into underlying <code>java.io.Writer</code>
     * @exception IOException if exception occured
     */
	public void write(String str, int off, int len) throws IOException {
		int writeIndex = off;
		for(int index = off;index < (off + len);index++){
			if (myNeedPrefix){
				myNeedPrefix = false;
				super.write(myPrefix);
			}
			myNeedPrefix = checkNewline(str.charAt(index));
			if (myNeedPrefix){
				// Flushes the chunk up to and including the separator before the next iteration
				// writes the prefix.
				super.write(str,writeIndex,index - writeIndex + 1);
				writeIndex = index + 1;
			}
		}
		// Writes the tail after the last separator; if the whole range ended on a separator
		// nothing is left and the prefix waits for later output.
		if (writeIndex < (off + len)){
			if (myNeedPrefix){
				myNeedPrefix = false;
				super.write(myPrefix);
			}
			super.write(str,writeIndex,(off + len) - writeIndex);
		}
	}
	
	/**
	 * Overrides <code>java.io.FilterWriter#write(char[], int, int)</code> method. Behaves like normal implementation
	 * but appends <code>myPrefix</code> string each time after newline
	 * is encountered in <code>cbuf</code> char buffer.
	 * @param cbuf Char buffer to be written
	 * @param off Starting offset of char buffer
	 * @param len Length of data to write into underlying <code>java.io.Writer</code>
	 * @exception IOException if exception occured
	 */
	public void write(char[] cbuf, int off, int len) throws IOException{
		int writeIndex = off;
		for(int index = off;index < (off + len);index++){
			if (myNeedPrefix){
				myNeedPrefix = false;
				super.write(myPrefix);
			}
			myNeedPrefix = checkNewline(cbuf[index]);
			if (myNeedPrefix){
				super.write(cbuf,writeIndex,index - writeIndex + 1);
				writeIndex = index + 1;
			}
		}
		if (writeIndex < (off + len)){
			if (myNeedPrefix){
				myNeedPrefix = false;
				super.write(myPrefix);
			}
			super.write(cbuf,writeIndex,(off + len) - writeIndex);
		}
	}
	
	public String myLineSeparator = System.getProperty("line.separator");
	public int myCheckNewlineIndex = 0;
	public String myPrefix;
	public boolean myNeedPrefix = true;
	
}
