/*
 * Keeps the flags, length, content, version, aliases and attributes of one file entry, while
 * listing, child lookup, parent, path and stream opening all go to the provider. Each delegated
 * call first finds the provider's node by this entry's name, so renaming the entry or dropping its
 * node changes what those calls reach. Content and version move together through setContent.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Hashtable;

public class FileEntry {

    public FileManagerImpl provider;
    public boolean container;
    public boolean visible;
    public boolean writable;
    public long length;

    public long version;
    public byte[] content;
    public String[] aliases;
    public String name;
    public Hashtable attributes;
    public int index = 0;
    public int position;
    public Object owner;

    /**
     * Version starts at 0 and content and aliases at null; each entry gets its own attribute
     * table.
     */
    public FileEntry(FileManagerImpl provider, String name, boolean container, boolean visible, boolean writable, long length) {
        attributes = new Hashtable();
        this.provider = provider;
        this.name = name;
        this.container = container;
        this.visible = visible;
        this.writable = writable;
        this.length = length;
        this.version = 0L;
        this.content = null;
        this.aliases = null;
    }

    public void setAttribute(String key, Object value) {
        // The table is a Hashtable, so a null key or value throws NullPointerException.
        attributes.put(key, value);
    }

    public Enumeration listChildren() {
        return getProvider().listFiles(getVirtualFile());
    }

    public boolean hasLength() {
        // Any nonzero length counts, negative included.
        return length != 0L;
    }

    public byte[] getContent() {
        return content;
    }

    public long getVersion() {
        return version;
    }

    public String getName() {
        return name;
    }

    public VirtualFileHandle getChild(String childName) {
        // Resolves by this entry's name string rather than by its virtual file, so no node lookup
        // happens here.
        return getProvider().resolveFile(name, childName);
    }

    public InputStream openInput(Object source) throws IOException {
        return getProvider().openInputStream(getVirtualFile(), source);
    }

    public FileManagerImpl getProvider() {
        return provider;
    }

    /** The provider's virtual file of this entry, kept by the provider under the entry's name. */
    public VirtualFile getVirtualFile() {
        // Null when the provider has no node under this name; the delegating methods then pass
        // that null on to the provider.
        VirtualFileNode node = getProvider().findFile(name);
        return node == null ? null : node.getVirtualFile();
    }

    public OutputStream openOutput(Object source) throws IOException {
        return getProvider().openOutputStream(getVirtualFile(), source);
    }

    public VirtualFileHandle getParent() {
        return getProvider().fileFor(getVirtualFile());
    }

    public String[] getAliases() {
        return aliases;
    }

    public String getFullPath() {
        return getProvider().pathOf(getVirtualFile());
    }

    public long getSize() {
        return 0L;
    }

    public void setContent(byte[] content, Object source) {
        this.content = content;
        // A non-null content bumps the version by one and null resets it to 0: at version 3, new
        // bytes give 4, then setContent(null) gives 0.
        setVersion(this.content == null ? 0L : version + 1L, source);
    }

    public void setVersion(long version, Object source) {
        Long oldVersion = new Long(this.version);
        this.version = version;
    }

    public void setAliases(String[] aliases, Object source) {
        boolean changed = aliases != null && source == getProvider() || aliases != null && this.aliases != null;
        this.aliases = aliases;
    }

    public Reader openReader(Object source) throws IOException {
        // Decodes with the platform default charset, as InputStreamReader does when given none.
        return new BufferedReader
                (new InputStreamReader(openInput(source)));
    }

    public Writer openWriter(Object source) throws IOException {
        // Encodes with the platform default charset; nothing reaches the stream until the
        // BufferedWriter is flushed or closed.
        return new BufferedWriter
                (new OutputStreamWriter(openOutput(source)));
    }

    public boolean isWritable() {
        return writable;
    }

    public boolean isReadOnly() {
        // Always the opposite of isWritable.
        return !writable;
    }

    public boolean isContainer() {
        return container;
    }

    public Enumeration getAttributeValues() {
        return attributes.elements();
    }
}
