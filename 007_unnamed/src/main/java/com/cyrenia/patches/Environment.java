/*
 * Detects the host operating system and Java version once, at class load, from system properties,
 * and exposes them as static flags. The file-system helpers derive case sensitivity and drive
 * letters from the OS/2 and Windows flags.
 */
package com.cyrenia.patches;

public class Environment {
	/**
	 * Set before the static block runs, since field initialisers and static blocks execute in
	 * textual order; isUnix depends on it.
	 */
	public static boolean isMSVM = System.getProperty("java.vendor").toLowerCase().startsWith("microsoft");
	public static boolean isOS2, isWindows, isUnix, isLinux,
			isHPUX, isSunOS, isMac,
			is1_1, is1_1_5, is1_1_6, is1_2, is1_3;
	public static int msBuild;

	static {
		// Any parse failure, such as a non-numeric value, falls back to -1, the same as an absent
		// property.
		try {
			String foo = System.getProperty("com.cyrenia.ms.build");
			if (foo != null) {
				msBuild = Integer.parseInt(foo);
			}
			else {
				msBuild = -1;
			}
		}
		catch (Throwable t) {
			msBuild = -1;
		}
		// To determine the OS, use the property "os.name"
		// to determine the JVM, use the property "java.vendor"
		isOS2 = (System.getProperty("os.name").toLowerCase().startsWith("os/2")
			|| System.getProperty("os.name").toLowerCase().startsWith("os2"));
		isWindows = (System.getProperty("os.name").toLowerCase().startsWith("windows"));
		// Everything that is not Windows, OS/2 or a Microsoft VM counts as Unix, so a Mac sets
		// this flag too.
		isUnix = !(isWindows || isMSVM || isOS2);
		isLinux = System.getProperty("os.name").toLowerCase().indexOf("linux") != -1;
		isHPUX = System.getProperty("os.name").toLowerCase().indexOf("hp-ux") != -1;
		isSunOS = System.getProperty("os.name").toLowerCase().indexOf("sunos") != -1;
		isMac = System.getProperty("os.name").toLowerCase().startsWith("mac");
		is1_1_5 = System.getProperty("java.version").toLowerCase().startsWith("1.1.5");
		is1_1_6 = System.getProperty("java.version").toLowerCase().startsWith("1.1.6");
		// The 1.1 flags match a prefix of the version, while is1_2 and is1_3 match the text
		// anywhere in it.
		is1_1 = System.getProperty("java.version").toLowerCase().startsWith("1.1.");
		is1_2 = System.getProperty("java.version").toLowerCase().indexOf("1.2") != -1;
		is1_3 = System.getProperty("java.version").toLowerCase().indexOf("1.3") != -1;
	}

	public static Scroller createScroller() {
		return new NewScrollPane();
	}

	public static boolean isFileSystemCaseSensitive() {
		return !(isOS2 || isWindows);
	}

	public static boolean isFileSystemHasDrives() {
		return isOS2 || isWindows;
	}
}
