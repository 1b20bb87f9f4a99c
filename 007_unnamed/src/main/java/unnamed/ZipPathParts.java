/*
 * Splits a zip path at its first "!/", e.g. "/l/x.zip!/d/f" gives archive "/l/x.zip" and entry
 * "d/f". Without a separator both stay null.
 */
package unnamed;

public class ZipPathParts {

	public final ZipHandler owner;
	public String entry, archive;

	public ZipPathParts(ZipHandler owner, ResourcePath resource) {
		this.owner = owner;
		parse(resource.getPath());
	}
	
	public ZipPathParts(ZipHandler owner, String path) {
		this.owner = owner;
		parse(path);
	}

	public String getEntry() {
		return this.entry;
	}

	public String getArchive() {
		return this.archive;
	}

	public void parse(String path) {
		int i = path.indexOf(ZipHandler.ENTRY_SEPARATOR);
		if (i == -1) return;
		this.archive = path.substring(0, i);
		if (path.length() > i + ZipHandler.ENTRY_SEPARATOR.length())
			this.entry = path.substring(i + ZipHandler.ENTRY_SEPARATOR.length());
		else
			this.entry = "";
	}

}
