/*
 * A tree node that exposes its virtual file and takes a status icon.
 */
package unnamed;

import com.cyrenia.together.service.io.VirtualFile;

public interface VirtualFileView extends UINode
{
	public VirtualFile getVirtualFile3();
	public void setIcon(Object icon);
}
