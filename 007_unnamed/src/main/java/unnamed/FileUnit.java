/*
 * A file symbol that only holds its virtual file and the symbol manager set on it. It serves as
 * its own source file and parent container, reports -1 for offsets and size, and saving or
 * releasing does nothing.
 */
package unnamed;

import com.cyrenia.together.impl.sci.MyVirtualFile;
import com.cyrenia.together.service.io.VirtualFile;

// File symbol bound to a virtual file, without own contents.
public class FileUnit extends ClassContainer implements EditableSourceFile  {
	public VirtualFile file;
	public SymbolManager containerRef;

	public FileUnit(VirtualFile vfile) {
		super();
		this.file = vfile;
	}

	public SourceFileSymbol copyWithFile(VirtualFile file) {
		return null;
	}

	public void setSymbolManager(SymbolManager symbolManager)	{
		containerRef = symbolManager;
	}

	public SourceFileSymbol getSourceFile() {
		return this;
	}

	public MemberContainer getParentContainer() {
		return this;
	}

	public int getOffsetOf(Flaggable node) {
		return -1;
	}

	public void save() {}
	public void release() {}

	public int getLookupOffset(Flaggable node) {
		return -1;
	}

	public SymbolManager getSymbolManager() {
		return containerRef;
	}
	public long getSize() {
		return -1;
	}

	public VirtualFile getFile2() {
		return file;
	}

	public boolean isInMemory() {
		// True only for a MyVirtualFile instance; a null file gives false.
		return file instanceof MyVirtualFile;
	}
}
