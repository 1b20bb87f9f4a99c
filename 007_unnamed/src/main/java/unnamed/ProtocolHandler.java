package unnamed;

import java.util.StringTokenizer;

/**
 * Handlers implement the logic to find and work with resources of a specific scheme.
 * 
 * @see unnamed.FileHandler
 * @see unnamed.ZipHandler
 * 
 */
public abstract class ProtocolHandler {

	public abstract ResourcePath find(ResourcePath resource);

	public boolean samePath(ResourcePath o1, ResourcePath o2) {
		return o1.getPath().equals(o2.getPath());
	}

	public abstract ResourcePath fromAbsolutePath(String path);

	public ResourcePath resolveChild(ResourcePath context, String child) {
		String contextPath = context.getPath();
		// A child ending in "!/" names an archive, so the result moves to the ZIP handler and gets
		// no extra '/'.
		if (!child.endsWith(ZipHandler.ENTRY_SEPARATOR)) {
			contextPath += contextPath.endsWith("/") ? child : ('/' + child);
			return new ResourcePath(this, contextPath);
		} else
		// new zip schema
		{
			contextPath += child;
			return new ResourcePath(ZipHandler.INSTANCE, contextPath);
		}
	}

	public abstract ResourcePath parentOf(ResourcePath resource);

	/**
	 * Generate the string descriptor of <code>child</code>, relative to the
	 * context node <code>context</code>. Returns null when both use different
	 * handlers.
	 */
	public String relativize(ResourcePath context, ResourcePath child) {

		// Paths are only compared within one handler, and null means they have no relative form.
		if (context.getHandler() != child.getHandler()) return null;

		// result goes here
		String pathName = "";
		// collects the child's segments as it's being trimmed
		String tmp = "";

		// Each pass trims whichever side is longer: context steps up and adds "..", child gives up
		// its last segment to tmp. The loop stops when both meet.
		while (context != child && (context == null || !context.equals(child))) {
			if (child == null || context.getPath().length() > child.getPath().length()) {
				context = context.getParent();
				if (pathName.equals("")) pathName = "..";
				else pathName += "/..";
			} else {
				String last = lastSegment(child);
				if (tmp.equals("")) tmp = last;
				else if (last.endsWith("/")) tmp = last + tmp;
				else tmp = last + "/" + tmp;
				child = child.getParent();
			}
		}

		// If the child ran out before meeting the context, there is no shared ancestor, so the
		// ".." steps are dropped and only the collected segments remain.
		if (child == null) pathName = ""; // reset previous work

		if (pathName.equals("")) pathName = tmp;
		else pathName += '/' + tmp;

		// Equal paths give ".".
		if (pathName.equals("")) pathName = ".";

		return pathName;
	}

	public ResourcePath resolve(ResourcePath context, String pathName) {

		// it might be an absolute path
		ResourcePath res = fromAbsolutePath(pathName);
		if (res != null) return res;

		res = context;

		StringTokenizer tokenizer = new StringTokenizer(pathName, "/", true);
		// number of real tokens found so far
		int count = 0;
		while (tokenizer.hasMoreTokens()) {

			final String tkn = tokenizer.nextToken();

			// Separators come back as tokens because of the 'true' flag; a leading '/' climbs to
			// the topmost parent before any real segment is seen.
			if (tkn.equals("/")) {
				// if no real tokens were found yet, reset to the root
				while (count == 0) {
					ResourcePath parent = res.getHandler().parentOf(res);
					if (parent == null) break;
					res = parent;
				}
				continue;
			}

			count++;
			// Empty and "." segments still count, so a later '/' no longer resets to the root.
			if (tkn.length() == 0 || tkn.equals(".")) continue;

			if (tkn.equals("..")) {
				ResourcePath parent = res.getHandler().parentOf(res);
				// ".." at the root stays at the root.
				if (parent != null) res = parent;
			} else res = res.getHandler().resolveChild(res, tkn);
		}

		return res;
	}

	private String lastSegment(ResourcePath path) {
		String t = path.getPath();
		// The search starts before the last character so that a trailing '/' is kept with the
		// segment, as in "a.zip!/".
		int i = t.lastIndexOf('/', t.length() - 2);
		if (i == -1) t = t;
		else t = t.substring(i + 1);
		return t;
	}

	public abstract String getScheme();

}
