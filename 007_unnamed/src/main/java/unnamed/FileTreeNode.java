/*
 * Represents a virtual file as a node in an editable tree, choosing its label, tooltip and icons
 * when it is built and adding child nodes lazily. collapse lists a directory's filtered children,
 * keeps those that matches accepts against the query, and inserts a new node for each, passing the
 * same query down. Each icon property holds a two-slot sequence whose second slot is a status
 * overlay that setIcon replaces.
 */
package unnamed;

import com.cyrenia.component.query.BooleanQuery;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.resource.IdeResourceManagerAccess;
import com.cyrenia.openapi.util.ui.IconSequence;
import com.cyrenia.together.component.ide.resource.IdeResourceManagerEx;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.query.VirtualFileOwner;
import com.cyrenia.together.tools.ClassMap;
import com.cyrenia.util.exception.CastNotSupportedException;

import java.awt.Image;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class FileTreeNode extends BaseNodeItem implements VirtualFileView, IconNode
{
	public static String itemPrefix = "navigator.node.item.";
	public VirtualFile file;
	public Icon driveIcon = null;
	public Icon folderIcon = null;
	public Icon openFolderIcon = null;
	public BooleanQuery query = null;

	public FileTreeNode(VirtualFile file, BooleanQuery filter, EditableTreeModel model)
	{
		this(file, null, filter, model);
	}

	public FileTreeNode(VirtualFile fileObj, String label, BooleanQuery filter, EditableTreeModel model)
	{
		super(null, model);

		// A given label wins over the file's short name, and only directories can be expanded.
		String displayStr = ( label != null ? label : fileObj.getShortName() );
		super.setDisplayNode(new DisplayNode(displayStr));
		setExpandable(fileObj.isDirectory());

		file = fileObj;
		query = filter;

		//---------------------------------------------
		// setup icons
		//
		if (fileObj.getParent() == null)
		{
			// Reached for a file with no parent, which gets the drive icon even if it is a
			// directory; slot 1 stays empty until setIcon fills it.
			if(driveIcon == null)
			{
				driveIcon = new IconSequence(new Icon[]{loadIcon("Treeviews/tv-dir-drive.gif"), null}, 2);
			}
			putProperty("openIcon", driveIcon);
			putProperty("closedIcon", driveIcon);
			putProperty("leafIcon", driveIcon);
		} 
		else if(fileObj.isDirectory())
		{
			if(folderIcon == null)
			{
				folderIcon = new IconSequence(new Icon[]{loadIcon("Treeviews/tv-dir-folder.gif"),null}, 2);
			}
			if(openFolderIcon == null)
			{
				openFolderIcon = new IconSequence(new Icon[]{loadIcon("Treeviews/tv-dir-folder-open.gif"),null}, 2);
			}
			putProperty("openIcon", openFolderIcon);
			putProperty("closedIcon", folderIcon);
			putProperty("leafIcon", folderIcon);
		} 
		else
		{
			// Files take the resource manager's small icon for their URL and fall back to the
			// generic file image when it returns none.
			Icon fileIcon = IdeResourceManagerAccess.getResourceManager().getFileIcon(fileObj.getCanonicalURL(), "small");
			if(fileIcon == null)
				fileIcon = loadIcon("Treeviews/tv-dir-generic-file.gif");
			Icon dirtyIcon = null;
			// A status icon from the file's delegated property, given as an Icon or an Image,
			// fills the overlay slot; any other value leaves it null.
			Object obj = fileObj.getDelegatedProperty("fileStatusIcon");
			if(obj instanceof Icon)
				dirtyIcon = (Icon)obj;
			else if (obj instanceof Image)
				dirtyIcon = new ImageIcon(  (Image)obj );
			// One sequence serves all three keys, so a file node looks the same whether open,
			// closed or shown as a leaf.
			IconSequence sequence = new IconSequence(new Icon[]{fileIcon, dirtyIcon}, 2);
			putProperty("openIcon", sequence);
			putProperty("closedIcon", sequence);
			putProperty("leafIcon", sequence);
		}
		putProperty("view.tooltip", fileObj.getCanonicalURL());
	}

	/**
	 * Fills the directory node, once, with a node for each child file that passes the filter.
	 */
	public void collapse()
	{
		// A directory whose children are all filtered out stays empty, so it passes this guard
		// again and is rescanned on each call.
		if (getChildCount2() > 0 || !file.isDirectory())
			return;
		for (Enumeration e = file.filteredChildren(); e.hasMoreElements();)
		{
			VirtualFile child = (VirtualFile)e.nextElement();
			// Inserting at the current count appends, which keeps the enumeration's order; each
			// child reuses this node's query.
			if (matches(child, query))
				getTree().insertNode(new FileTreeNode(child, query, getTree()), this, getChildCount2());
		}
	}

	public String[] getIconKeys() 
	{
		String category;
		// Directories report the fixed category folder, while files ask the resource manager for
		// the category of their URL.
		if(file.isDirectory())
			return new String[] {"file", "folder"};
		else 
			category = ((IdeResourceManagerEx)(IdeAccess.getResourceManager())).getFileCategory(file.getURL());

		return new String[] {"file", category};
	}

	/** The icon of the key (openIcon, closedIcon, leafIcon). */
	public Icon getIcon(String key)
	{
		Object icon = getProperty(key);
		return icon instanceof Icon ? (Icon)icon : null;
	}

	/** The node as the asked type, as its adapter gives it (the file's name, its owner). */
	public Object castTo(Class type) throws CastNotSupportedException
	{
		Object adapter = getAdapter(type);
		if(adapter == null)
			throw new CastNotSupportedException();
		return adapter;
	}

	public Object getAdapter(Class type)
	{
		// Any supertype of String, Object included, gets the full file name, so this branch wins
		// over the owner branch for such types.
		if(type.isAssignableFrom(String.class))
			return file.getFullName();

		else if (type.isAssignableFrom(ClassMap.forName("com.cyrenia.together.service.io.query.VirtualFileOwner")))
		{
			return new VirtualFileOwner() 
			{
				public VirtualFile getVirtualFile() 
				{
					return file;
				}
			};
		}
		return super.getAdapter(type);
	}

	private static boolean matches(VirtualFile vf, BooleanQuery bq)
	{
		// With no query, every child is accepted.
		if(bq == null)
			return true;

		VfsNavigatorContextImpl vfsContext = new VfsNavigatorContextImpl();
		vfsContext.setVirtualFile(vf);

		Boolean retVal = (Boolean)bq.execute(vfsContext);

		// A query that yields null counts as a rejection.
		if ( retVal == null )
			return false;

		return retVal.booleanValue();
	}

	public VirtualFile getVirtualFile3()
	{
		return file;
	}

	/**
	 * Sets the overlay slot of all three icon sequences; an Image is wrapped, and a value that is
	 * neither clears the overlay.
	 */
	public void setIcon(Object icon)
	{
		Icon nodeIcon =null;
		if(icon instanceof Icon)
			nodeIcon = (Icon)icon;
		else if(icon instanceof Image)
			nodeIcon = new ImageIcon((Image)icon);

		((IconSequence)getProperty("openIcon")).setIconAt(nodeIcon, 1);
		((IconSequence)getProperty("closedIcon")).setIconAt(nodeIcon, 1);
		((IconSequence)getProperty("leafIcon")).setIconAt(nodeIcon, 1);
	}
}
