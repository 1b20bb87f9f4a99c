/*
 * Turns the configured ignore mask into a name filter at startup and rebuilds it whenever that
 * property changes. Two property delegates serve the virtual file manager: one returns the current
 * filter for ignoreNameFilter, the other the lazily loaded read-only icon for fileStatusIcon.
 * Startup then sets VirtualFileErrorReporter as the error UI.
 */
package unnamed;

import com.cyrenia.openapi.util.enum_.SingleEnumeration;
import com.cyrenia.openapi.util.file.SimpleWildcardFilter;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.together.service.config.ConfigAccess;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileAccess;
import com.cyrenia.together.service.io.VirtualFileNameFilter;
import com.cyrenia.together.service.io.VirtualFilePropertyDelegate;
import com.cyrenia.together.service.windowSystem.WindowSystemAccess;
import com.cyrenia.together.tools.ResourceLoader;

import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FilenameFilter;
import java.util.Enumeration;
import java.util.StringTokenizer;

/**
 * Registers the ignore name filter, the read-only file icon and the
 * error UI with the virtual file manager.
 */
public class IoOptionsAddin implements Addin {

	public static final String ignoreMaskKey=
		"io.defaultIgnoreMask";

	/**
	 * Replaced or cleared by each setIgnoreMask call; the delegate reads it per query, so a new
	 * mask applies at once.
	 */
	public VirtualFileNameFilter ignoreFilter=null;
	/**
	 * Null until loadReadOnlyIcon first runs; the loaded image is then reused.
	 */
	public Image readOnlyIcon = null;
	public String addinClassName = "com.cyrenia.together.addin.IOOptionsAddin";

  public IoOptionsAddin() {
    super();
  }

	public void loadReadOnlyIcon() {
		if (readOnlyIcon == null) {
      		ResourceLoader rl = ResourceLoader.instance();
			readOnlyIcon = rl.loadImageFromPackage("Treeviews", "",
					"tv-read-only.gif", WindowSystemAccess.getWindowManager().getApplicationFrame());
		}
	}

	/**
	 * A null mask clears the filter; for example "*.bak;CVS" yields a wildcard filter for *.bak
	 * and an exact-name filter for CVS.
	 */
	public void setIgnoreMask(String ignoreMask) {
		if (ignoreMask != null) {
			ignoreFilter = new VirtualFileNameFilter() {
				public FilenameFilter[] filters=null;

				{
					// one filter per ';'-separated entry, wildcard or exact name
					StringTokenizer st=new StringTokenizer(ignoreMask, ";");
					int count=st.countTokens();
					// A mask with no tokens, such as ";;", leaves filters null, so every name is
					// accepted.
					if (count > 0) {
						filters=new FilenameFilter[count];
						// Slots fill from the end, so with two tokens the first goes to index 1
						// and the second to index 0; order is harmless since any match rejects.
						while(st.hasMoreTokens()) {
							final String token=st.nextToken();
							if (token.indexOf('*') >= 0) {
								filters[--count]=new SimpleWildcardFilter(token);
							} else {
								filters[--count]=new FilenameFilter() {
									public String fileName=null;

									{
										fileName=token;
									}

									public boolean accept(File dir, String name) {
										if (name.equals(fileName))
											return true;
										return false;
									}

								};
							}
						}
					}
				}

				// accepts names that match none of the ignore filters
				public boolean accept(VirtualFile dir, String name) {
					// Each filter gets a null directory, so matching rests on the name alone.
					if (filters != null) {
						for(int i=0;i<filters.length;i++)
							if (filters[i].accept(null, name))
								return false;
						return true;
					}
					return true;
				}

			};
		} else
			ignoreFilter = null;
	}

	public void startup() {
		// Initialize ignoreFilter
		setIgnoreMask(
				((IPropertiesRO) ConfigAccess.getConfig()).
				getProperty(
						ignoreMaskKey,
						null
				)
		);

		ConfigAccess.getConfig().addPropertyChangeListener(
				new IgnoreMaskPredicate(),
				new PropertyChangeListener() {
					public void propertyChange(PropertyChangeEvent e) {
						// The predicate already filters to this key; a null new value clears the
						// filter.
						if (ignoreMaskKey.equals(e.getPropertyName())) {
							setIgnoreMask((String) e.getNewValue());
						}
					}
				}
		);

		VirtualFileAccess.getVirtualFileManager().addPropertyDelegate(new VirtualFilePropertyDelegate() {
			public Object getDelegatedProperty(VirtualFile f, Object propertyKey) {
				return ignoreFilter;
			}
			public Enumeration supportedKeys() {
				return new SingleEnumeration("ignoreNameFilter");
			}
		});

		VirtualFileAccess.getVirtualFileManager().addPropertyDelegate(new VirtualFilePropertyDelegate() {
			public Object getDelegatedProperty(VirtualFile f, Object propertyKey) {
				loadReadOnlyIcon();

                // Writable files get null, so only files that are not writable carry the icon.
                if(!f.isWritable()) {
                  return readOnlyIcon;
				}
				return null;
			}
				public Enumeration supportedKeys() {
				return new SingleEnumeration("fileStatusIcon");
			}
		});

        VirtualFileAccess.getVirtualFileManager().setErrorUI(new VirtualFileErrorReporter());
	}
}
