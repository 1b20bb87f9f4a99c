package com.cyrenia.together.tools;

import java.io.FilterWriter;
import java.io.Writer;

/**
 * Filtered <code>java.io.Writer</code> that can rebind underlying output
 * writer while keeping external objects referencing to this one
 */
public class RedirectableWriter extends FilterWriter {
	/**
	 * Creates instance with params <code>out</code> as filtered output
	 * @param out Underlying output writer
	 */
	public RedirectableWriter(Writer out){
		super(out);
	}

	/**
	 * Return underlying output writer
	 * 
	 * @return underlying <code>java.io.Writer</code>
	 */			
	public Writer getOut(){
		return this.out;
	}

	/**
	 * Set new underlying output writer
	 * 
	 * @param out Underlying output writer
	 */			
	public void setOut(Writer out){
		// The lock is rebound together with out so that FilterWriter's synchronized operations
		// lock the new writer.
		this.out = out;
		this.lock = out;
	}

}
