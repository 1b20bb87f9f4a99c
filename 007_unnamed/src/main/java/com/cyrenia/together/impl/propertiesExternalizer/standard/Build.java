package com.cyrenia.together.impl.propertiesExternalizer.standard;

public class Build {

	public Build() {
		super();
	}
	
	/**
	 * Diagnostic channel names used with Diagnostic.trace and assert_ in this package.
	 */
	public static final String defaultTrace = "properties"; //$NON-NLS-1$
	public static final String defaultException = "properties.exception"; //$NON-NLS-1$
}
