package com.cyrenia.modules.ejbframework.step.jsp;

/**
 * Generates names Gen1, Gen2, ... where the number is the sequence number of the call.
 */
public class SequenceNameGenerator implements IPageNameGenerator {
	
	protected String PREFIX = "Gen";
	protected long counter = 0l;

	/**
	 * For example, the third call for an active page returns "Gen3.jsp", and for an inactive page
	 * it returns "Gen3.html".
	 */
	public String getPageName(AbstractPage page) {
		counter ++;
		return new StringBuffer().append(PREFIX).
		                          append(counter).
		                          append(page.isActive()?".jsp":".html").
		                          toString();
	}

}
