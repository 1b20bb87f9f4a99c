package com.cyrenia.modules.ejbframework.step.jsp;

/**
 * Supplies names for generated pages.
 */
public interface IPageNameGenerator {
	
	/**
	 * Called once per page. Implementations may return a different name on each call.
	 */
	public String getPageName(AbstractPage page);

}
