/*
 * Supplies delegated property values for a file under keys listed by supportedKeys.
 */
package com.cyrenia.together.service.io;

import java.util.Enumeration;

public interface VirtualFilePropertyDelegate {
	public Object getDelegatedProperty(VirtualFile file, Object key);
	public Enumeration/*<String>*/ supportedKeys();
}
