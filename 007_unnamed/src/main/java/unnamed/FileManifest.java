package unnamed;

import com.cyrenia.util.io.FileEx;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * A module manifest file (.def): "name=value" lines telling the module's display Name, its
 * Folder in the modules tree, its MainClassName and when it runs (Time = Startup, User or
 * OnDemand), plus an optional Alias, Help page, Context and Menu switch. A manifest that cannot
 * be read, or names neither a class nor a display name, is not valid.
 */
public class FileManifest implements ScriptManifest {
    public FileEx file;
    public Properties properties = new Properties();
    public boolean loaded;

    public FileManifest(FileEx file) {
        this.file = file;
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            properties.load(in);
            loaded = true;
        } catch (IOException e) {
            loaded = false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public boolean isValid() {
        return loaded && (getClassName() != null || properties.getProperty("Name") != null);
    }

    /**
     * The Name of the manifest, or without one the short file name with underscores shown as
     * spaces ("My_Tool" gives "My Tool").
     */
    public String getScriptName(String shortName, String absolutePath) {
        String name = value("Name");
        return name != null ? name : shortName.replace('_', ' ');
    }

    public String getClassName() {
        return value("MainClassName");
    }

    public String getAlias() {
        return value("Alias");
    }

    public String getHelpPath() {
        return value("Help");
    }

    /** A module the user starts: Time is User or OnDemand (User when no Time is given). */
    public boolean isScript() {
        String time = value("Time");
        return time == null || "User".equals(time) || "OnDemand".equals(time);
    }

    public boolean isStartup() {
        return "Startup".equals(value("Time"));
    }

    /** Listed in the modules menu unless Menu=false. */
    public boolean isMenuEnabled() {
        return !"false".equalsIgnoreCase(value("Menu"));
    }

    public String getGroupName() {
        return value("Folder");
    }

    public String getContextName() {
        return value("Context");
    }

    private String value(String key) {
        String value = properties.getProperty(key);
        return value == null || value.trim().length() == 0 ? null : value.trim();
    }
}
