package unnamed;

/**
 * A source root of the project as the project manager keeps it: the root folder, its access mode
 * and package prefix, and its settings.
 */
public interface ProjectRoot2 {
	VirtualFileHandle getRoot();

	String getAccess();

	String getPackagePrefix();

	boolean supportsFileType(String fileType);

	String getSetting(String key);

	String getSetting(String key, String value);

	/** Same as getRoot. */
	default VirtualFileHandle getFile() {
		return getRoot();
	}

	/** The access mode ("writable", "readonly", "skip"); same as getAccess. */
	default String getMode() {
		return getAccess();
	}

	default String getPrefix() {
		return getPackagePrefix();
	}

	/** Whether the root holds files of the type ("java_sources", "java_classes" ...). */
	default boolean hasFlag(String fileType) {
		return supportsFileType(fileType);
	}
}
