/*
 * Operations of a debuggable source target: indexed SourceLocation items and their names, adding,
 * inserting and removing GutterMarker items by offset or row, DebugHost listeners, and its display
 * component and weak reference.
 */
package unnamed;

import java.awt.Component;
import java.lang.ref.WeakReference;

public interface DebugTarget {
	void addItem(GutterMarker item);
	void addListener(DebugHost dl);
	String getNameAt(int n);
	int getCount();
	SourceLocation getItem(int n);
	Component getComponent();
	String getName();
	void removeListener(DebugHost dl);
	WeakReference getReference();
	public GutterMarker[] getSubset(int offset);
	public void insertAll(int[] offsets, GutterMarker item);
	public void insertAt(int offset,GutterMarker item);
	public int indexOf(GutterMarker dummy);
	public void removeAt(int row);
	public void removeItem(GutterMarker item);
	public void setFlag(int row,boolean b);
}
