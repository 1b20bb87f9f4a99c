package unnamed;

import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;
import com.cyrenia.openapi.util.properties.IProperties;
import com.cyrenia.openapi.util.properties.IPropertiesRO;

/**
 * The run settings of the open Java project for its run manager (ProjectViewManager): the run
 * configurations (RunConfigList, kept in the "$project" config as runtimeargs.*) and whether the
 * run parameters dialog is shown before a run ("runtimeargs.showDialog"). execute() runs the
 * default configuration, asking first when the dialog is wanted.
 */
public class RunOptions {
    public static final String SHOW_DIALOG_KEY = "runtimeargs.showDialog";

    public ProjectViewManager owner;
    public RunConfigList configs = new RunConfigList();
    public boolean showDialog = true;
    public boolean initialized = false;

    public RunOptions(ProjectViewManager owner) {
        this.owner = owner;
    }

    /** Reads the configurations and the dialog flag of the project. */
    public void load() {
        configs = new RunConfigList();
        configs.load();
        IPropertiesRO project = IdeConfigManagerAccess.getConfigManager().getConfig("$project");
        showDialog = project == null || !"false".equals(project.getProperty(SHOW_DIALOG_KEY, "true"));
    }

    public void initialize() {
        initialized = true;
    }

    /** Before a run or the dialog: the stored configurations are read again. */
    public void prepare() {
        if (!initialized) {
            load();
            initialize();
        } else {
            configs = new RunConfigList();
            configs.load();
        }
    }

    /** The project's configuration changed. */
    public void refresh() {
        load();
    }

    /** Runs the default configuration; with the dialog wanted the run manager asks first. */
    public void execute() {
        if (showDialog) {
            owner.showDialog();
            return;
        }
        int index = configs.getDefaultIndex();
        owner.runRequest(getConfiguration(configs, index, configs.isApplet(index)));
    }

    /**
     * The configuration at index as the run parameters dialog hands it over: for an application
     * arguments holds the main class, appletName the program arguments and workingDir the VM
     * options; for an applet vmOptions holds the applet class.
     */
    public static RunConfiguration getConfiguration(RunConfigList configs, int index, boolean applet) {
        RunConfiguration config = new RunConfiguration();
        config.isApplet = applet;
        if (applet) {
            config.vmOptions = configs.getAppletMainClass(index);
            config.appletName = configs.getAppletArgs(index);
            config.workingDir = configs.getAppletVmOptions(index);
            config.width = configs.getAppletWidth(index);
            config.height = configs.getAppletHeight(index);
        } else {
            config.arguments = configs.getAppMainClass(index);
            config.appletName = configs.getAppArgs(index);
            config.workingDir = configs.getAppVmOptions(index);
        }
        return config;
    }

    public RunConfigList getConfigs() {
        return configs;
    }

    public boolean isShowDialog() {
        return showDialog;
    }

    /** Whether the parameters dialog comes up before a run; stored in the project. */
    public void setShowDialog(boolean show) {
        showDialog = show;
        IPropertiesRO project = IdeConfigManagerAccess.getConfigManager().getConfig("$project");
        if (project instanceof IProperties)
            ((IProperties) project).putProperty(SHOW_DIALOG_KEY, show ? "true" : "false");
    }

    public void dispose() {
        configs = null;
        owner = null;
        initialized = false;
    }
}
