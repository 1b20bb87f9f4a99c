/*
 * Holds a project root handle, its settings store and flags, and answers setting lookups with
 * defaults: access defaults to "writable", package prefix and file types to empty. The constructor
 * checks its arguments only when the matching trace switches are on, then stores them through
 * init.
 */
package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;

public class ProjectRootEntry implements ProjectRoot2 {

	public static final String EMPTY_VALUE = "";
	public static final String ACCESS_WRITABLE = "writable";
	public static final String LINE_COMMENT_PREFIX = ";";
	
	public PropertyStore settings = null;
	public VirtualFileHandle root = null;
	public int flags = 0;
	
	public ProjectRootEntry(VirtualFileHandle root, PropertyStore settings, int flags) {
		
		if (ProjectTrace.projectFatalEnabled) {
			Diagnostic.assert_("Project.fatal", "Parameters incorrect", root != null);
			Diagnostic.assert_("Project.fatal", "Parameters incorrect", settings != null);
		}
		
		if (ProjectTrace.projectWarningEnabled)
			if (!root.isAttached())
				Diagnostic.trace("Project.warning", "Root does not exists");
		init(root, settings, flags);
	}
	
	public String getAccess() {
		return getSetting("access", ACCESS_WRITABLE);
	}

	/**
	 * A plain substring test on the file_types setting, so "jav" matches "java,jsp" and an empty
	 * type matches any value; with no setting every non-empty type is unsupported.
	 */
	public boolean supportsFileType(String fileType) {
		String v = getSetting("file_types", EMPTY_VALUE);
		return v.indexOf(fileType) >= 0;
	}
	
	public void init(VirtualFileHandle root, PropertyStore settings, int flags) {
		this.settings = settings;
		this.root = root;
		this.flags = flags;
	}
	
	public String getPackagePrefix() {
		return getSetting("package_prefix", EMPTY_VALUE);
	}
	
	/**
	 * Returns null when the key is absent.
	 */
	public String getSetting(String key) {
		return settings.getProperty(key, null);
	}
	
	public String getSetting(String key, String value) {
		return settings.getProperty(key, value);
	}
	
	public VirtualFileHandle getRoot() {
		return root;
	}
}
