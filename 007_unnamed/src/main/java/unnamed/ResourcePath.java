/*
 * Identifies a resource by a ProtocolHandler and a '/'-separated path, written as scheme + "#" +
 * path. The static handlers table maps interned scheme names to handlers. registerHandler fills it
 * and handlerFor reads it for the string constructor, both synchronized on the class. A scheme
 * must be registered before its string form can be parsed, otherwise ResourceException is thrown.
 * Navigation, lookup and equality all delegate to the handler.
 */
package unnamed;

import java.io.File;
import java.util.HashMap;

/**
 * An ID type made of a handler scheme and a path, delimited with '#'.
 */
public class ResourcePath {
	
	public String path;
	public ProtocolHandler handler;
	/**
	 * Raw map from interned scheme string to handler, read and written only through the
	 * synchronized static methods.
	 */
	public static HashMap handlers = new HashMap();
	public static final char FILE_SEPARATOR = File.separatorChar;


	public boolean equals(Object obj) {
		if (obj == this) return true;
		if (!(obj instanceof ResourcePath)) return false;
		ResourcePath other = (ResourcePath) obj;
		// Handlers are compared by reference, so both sides must hold the same handler object.
		if (other == null || handler != other.handler) return false;
		return handler.samePath(this, other);
	}

	public int hashCode() {
		// Equal paths always share the same handler instance; samePath decides the rest.
		return System.identityHashCode(handler);
	}

	public static ResourcePath findResource(ResourcePath path) {
		return path.getHandler().find(path);
	}

	public static synchronized ProtocolHandler handlerFor(String protocolName) {
		return (ProtocolHandler) handlers.get(protocolName.intern());
	}

	public ResourcePath(ProtocolHandler handler, String path) {
		this.handler = handler;
		// Separators are normalised first so a Windows path and a '/' path give the same stored
		// form.
		this.path = path.replace(FILE_SEPARATOR, '/');
		// remove trailing slash
		int last = this.path.length() - 1;
		// Exactly one trailing slash is dropped, e.g. "/a/dir/" becomes "/a/dir" and "/" becomes
		// an empty path. An empty input makes charAt(-1) throw.
		if (this.path.charAt(last) == '/') this.path = this.path.substring(0, last);
	}

	public ResourcePath(String uri) throws ResourceException {
		uri = uri.replace(FILE_SEPARATOR, '/');
		// The split is at the first '#', e.g. "zip#/l/x.zip!/e" gives scheme "zip" and path
		// "/l/x.zip!/e". This constructor strips no trailing slash.
		int i = uri.indexOf("#");
		if (i == -1) throw new ResourceException();
		this.handler = handlerFor(uri.substring(0, i));
		if (this.handler == null) throw new ResourceException();
		this.path = uri.substring(i + 1);
	}

	public ProtocolHandler getHandler() {
		return handler;
	}

	public String getPath() {
		return this.path;
	}

	public ResourcePath getParent() {
		return handler.parentOf(this);
	}

	public String relativize(ResourcePath rp) {
		return handler.relativize(this, rp);
	}

	public ResourcePath resolve(String pathName) {
		return handler.resolve(this, pathName);
	}

	public static synchronized void registerHandler(ProtocolHandler handler) {
		handlers.put(handler.getScheme().intern(), handler);
	}

	public String toString() {
		return handler.getScheme() + "#" + path;
	}


}
