package com.cyrenia.patches;

import java.awt.Component;

/**
 * Something that scrolls a content component.
 */
public interface Scrolled {
	/**
	 * The scrolled component, or null when there is none yet.
	 */
	public Component getContentComponent();
}
