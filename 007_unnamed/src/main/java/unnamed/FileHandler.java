/*
 * Maps "file" scheme resources onto the local filesystem. Stored paths use '/', and each method
 * swaps in the platform separator before asking java.io.File. find checks that the file exists,
 * fromAbsolutePath accepts only absolute paths, and parentOf walks up with File.getParent. resolve
 * and relativize defer to ProtocolHandler but cooperate with ZipHandler when a path holds the "!/"
 * entry separator. register puts INSTANCE into ResourcePath's scheme table so "file#..." strings
 * can be parsed.
 */
package unnamed;

import java.io.File;

public class FileHandler extends ProtocolHandler {

	public static final String SCHEME = "file";

	public static final FileHandler INSTANCE = new FileHandler();

	public ResourcePath find(ResourcePath resource) {
		try {
			String path = resource.getPath().replace('/', File.separatorChar);
			File file = new File(path);
			// A missing file, or any exception while checking, gives null instead of a resource.
			if (!file.exists()) return null;
			return new ResourcePath(SCHEME + "#" + file.getAbsolutePath());
		} catch (Exception e) {
			return null;
		}
	}

	public ResourcePath fromAbsolutePath(String path) {

		// A bare drive spec gets a separator so File sees that drive's root, e.g. "C:" becomes
		// "C:\" on Windows.
		if (path.length() == 2 && path.charAt(1) == ':')
			path = path + File.separatorChar;

		File file = new File(path);
		if (file.isAbsolute())
			return new ResourcePath(this, file.getAbsolutePath().replace(File.separatorChar, '/'));
		// Relative input gives null, which makes ProtocolHandler.resolve fall back to walking the
		// segments against the context.
		return null;
	}

	public ResourcePath parentOf(ResourcePath resource) {
		String parent = new File(resource.getPath().replace('/', File.separatorChar)).getParent();
		// getParent is null at a filesystem root, so the walk upward stops there.
		if (parent == null) return null;
		return new ResourcePath(this, parent.replace(File.separatorChar, '/'));
	}

	public String relativize(ResourcePath context, ResourcePath child) {
		// The base relativize returns null for differing handlers, so a zip child is re-wrapped
		// under this handler with its full "!/" path kept.
		if (child.getHandler() instanceof ZipHandler)
			child = new ResourcePath(this, child.getPath());
		return super.relativize(context, child);
	}

	public ResourcePath resolve(ResourcePath context, String pathName) {

		if (pathName.indexOf(ZipHandler.ENTRY_SEPARATOR) == -1) // if no ZIP entry separator, try resolving normally
			return super.resolve(context, pathName);

		// pathName references a ZIP archive, so try that
		ResourcePath res = ZipHandler.INSTANCE.fromAbsolutePath(pathName);
		// A relative archive part gives null from ZipHandler, so the name is then resolved segment
		// by segment.
		if (res != null) return res;

		return super.resolve(context, pathName);

	}

	public String getScheme() {
		return SCHEME;
	}

	public static void register() {
		ResourcePath.registerHandler(INSTANCE);
	}

}
