/*
 * Handles "zip" scheme resources whose path is an archive path, "!/", then an entry name, split
 * apart by ZipPathParts. find opens the archive to confirm that the entry exists. fromAbsolutePath
 * accepts a path only when its archive part is absolute. parentOf hands back a FileHandler
 * resource once no "!/" is left. resolve and relativize cross over to FileHandler so that mixed
 * file and zip paths can be resolved and compared.
 */
package unnamed;

import java.io.File;
import java.util.zip.ZipFile;

public class ZipHandler extends ProtocolHandler {

	public static final String SCHEME = "zip";

	public static final ZipHandler INSTANCE = new ZipHandler();

	public static final String ENTRY_SEPARATOR = "!/";

	public ResourcePath find(ResourcePath resource) {
		ZipPathParts parts = new ZipPathParts(this, resource);
		String archive = parts.getArchive();
		String entry = parts.getEntry();
		// A path with no "!/" or nothing after it, e.g. "/l/x.zip!/", names no entry and is not
		// looked up.
		if (archive == null || entry == null || entry.equals("")) 
			return null;
		try {
			// The archive is opened on every lookup and closed again before returning; any failure
			// to open it returns null.
			ZipFile file = new ZipFile(archive.replace('/', File.separatorChar));
			try {
				if (file != null && file.getEntry(entry) != null)
					return new ResourcePath(SCHEME + "#" + file.getName() + ENTRY_SEPARATOR + entry);
			} finally {
				file.close();
			}
		} catch (Exception e) {
		}
		return null;
	}

	public ResourcePath fromAbsolutePath(String path) {
		ZipPathParts parts = new ZipPathParts(this, path);
		String archive = parts.getArchive();
		if (archive != null) {
			archive = archive.replace('/', File.separatorChar);
			File file = new File(archive);
			if (file.isAbsolute())
				return new ResourcePath(this, file.getAbsolutePath().replace(File.separatorChar, '/') + ENTRY_SEPARATOR + parts.getEntry());
		}
		return null;
	}

	public ResourcePath parentOf(ResourcePath resource) {
		String parent = new File(resource.getPath().replace('/', File.separatorChar)).getParent();
		if (parent == null) 
			return null;
		parent = parent.replace(File.separatorChar, '/');
		// Walking up from "/l/x.zip!/a/b" gives "/l/x.zip!/a", which stays zip. Once no separator
		// remains, the parent is treated as a plain file path.
		if (parent.indexOf(ENTRY_SEPARATOR) == -1)
			return new ResourcePath(FileHandler.INSTANCE, parent);
		return new ResourcePath(this, parent);
	}

	public String relativize(ResourcePath context, ResourcePath child) {

		if (child.getHandler() instanceof FileHandler)
			context = new ResourcePath(FileHandler.INSTANCE, context.getPath());

		String result = super.relativize(context, child);
		if (result == null) return null;

		return result;
	}

	public ResourcePath resolve(ResourcePath context, String pathName) {

		if (pathName.length() >= 0 &&
				pathName.indexOf(ENTRY_SEPARATOR) != -1)
				// if it contains a ZIP entry separator, resolve normally
				return super.resolve(context, pathName);

		// filehandler may contain an absolute ref, without entryname
		ResourcePath res = FileHandler.INSTANCE.fromAbsolutePath(pathName);
		// An absolute filesystem path without "!/" becomes a file resource, so resolving it from
		// inside an archive leaves the zip scheme.
		if (res != null) return res;

		// it's not absolute, resolve against the context
		return super.resolve(context, pathName);
	}

	public String getScheme() {
		return SCHEME;
	}

	public static void register() {
		ResourcePath.registerHandler(INSTANCE);
	}

}
