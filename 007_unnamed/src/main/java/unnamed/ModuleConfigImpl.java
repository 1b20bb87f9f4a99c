package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.ide.config.IdeModuleConfig;
import com.cyrenia.together.service.configCore.ConfigLevel;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Vector;

/**
 * The configuration files of one module: files of the module's folder (a name or a mask with
 * '*' and '?', either one may name a subfolder) are loaded read-only into the internal configuration level of the configuration
 * manager, and unloaded again by the same name or mask.
 */
public class ModuleConfigImpl implements IdeModuleConfig {
    public final ConfigManagerWrapper manager;
    public final File folder;
    /** Paths of the files this module has loaded. */
    public Vector loaded = new Vector();

    public ModuleConfigImpl(ConfigManagerWrapper manager, File folder) {
        this.manager = manager;
        this.folder = folder;
    }

    public void loadFile(String fileName) {
        ConfigLevel level = manager.getLevel2();
        File[] files = matchingFiles(fileName);
        for (int i = 0; i < files.length; i++) {
            String key = files[i].getPath();
            if (level == null || loaded.contains(key)) {
                continue;
            }
            try {
                Reader reader = new FileReader(files[i]);
                try {
                    level.addFile(reader, key, PropertiesExternalizers.getDefaultExternalizer(),
                            ConfigLevel.POLICY_READONLY);
                    loaded.addElement(key);
                } finally {
                    reader.close();
                }
            } catch (IOException e) {
                Diagnostic.trace("config", e);
            }
        }
    }

    public void unloadFile(String fileName) {
        ConfigLevel level = manager.getLevel2();
        File[] files = matchingFiles(fileName);
        for (int i = 0; i < files.length; i++) {
            String key = files[i].getPath();
            if (loaded.removeElement(key) && level != null) {
                level.removeFile(key);
            }
        }
    }

    public boolean isFileLoaded(String fileName) {
        return loaded.contains(new File(folder, fileName).getPath());
    }

    /** The files of the module folder the name or mask stands for. */
    public File[] matchingFiles(String mask) {
        if (mask.indexOf('*') < 0 && mask.indexOf('?') < 0) {
            File file = new File(folder, mask);
            return file.isFile() ? new File[] { file } : new File[0];
        }
        int slash = mask.lastIndexOf('/');
        File[] all = new File(folder, mask.substring(0, slash + 1)).listFiles();
        Vector result = new Vector();
        for (int i = 0; all != null && i < all.length; i++) {
            if (all[i].isFile() && matches(mask, slash + 1, all[i].getName(), 0)) {
                result.addElement(all[i]);
            }
        }
        File[] files = new File[result.size()];
        result.copyInto(files);
        return files;
    }

    /** Wildcard match: '*' any run of characters, '?' any one character. */
    public static boolean matches(String mask, int m, String name, int n) {
        if (m == mask.length()) {
            return n == name.length();
        }
        char c = mask.charAt(m);
        if (c == '*') {
            for (int k = n; k <= name.length(); k++) {
                if (matches(mask, m + 1, name, k)) {
                    return true;
                }
            }
            return false;
        }
        return n < name.length() && (c == '?' || c == name.charAt(n)) && matches(mask, m + 1, name, n + 1);
    }
}
