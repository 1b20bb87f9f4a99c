/*
 * Hosts the diagram manager's UI component inside an IDE frame and acts as a pane site that saves
 * and restores which diagrams are open across workspace sessions. The constructor wires up the
 * frame, a toggle action and a focus function. restoreWorkspaceState opens an initial diagram
 * chosen by a project property, then reopens diagrams listed under numbered workspace.diagram.open
 * keys, and otherwise activates the stored active or initial diagram. saveWorkspaceState writes
 * those same keys, so the two methods share one key layout in the $workspace configuration level.
 * The window listener callbacks keep the toggle action's check mark in step with the frame's
 * visibility.
 */
package unnamed;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.actionSystem.ActionItem;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.ide.progress.IdeProgress;
import com.cyrenia.openapi.ide.progress.IdeProgressIndicator;
import com.cyrenia.openapi.ide.progress.IdeProgressIndicatorAccess;
import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiModel;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiDiagramEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiPackageEnumeration;
import com.cyrenia.openapi.util.enum_.FilterEnumeration;
import com.cyrenia.openapi.util.properties.IProperties;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.openapi.util.properties.PropertyUtil;
import com.cyrenia.together.component.actionConfig.ActionConfigAccess;
import com.cyrenia.together.component.aws.AwsAccess;
import com.cyrenia.together.component.aws.AwsSite;
import com.cyrenia.together.component.ide.diagram.IdeDiagramEx;
import com.cyrenia.together.component.ide.diagram.IdeDiagramManagerEx;
import com.cyrenia.together.service.config.ConfigAccess;
import com.cyrenia.together.service.config.util.FormatFilter;
import com.cyrenia.together.service.config.util.NumberWordFilter;
import com.cyrenia.together.service.config.util.OneWordFilter;
import com.cyrenia.together.service.configCore.ConfigCore;
import com.cyrenia.together.service.configCore.ConfigCoreRO;
import com.cyrenia.together.service.configCore.ConfigLevel;
import com.cyrenia.together.service.configCore.ConfigLevelRO;
import com.cyrenia.together.service.project.ProjectAccess;
import com.cyrenia.together.service.rwi.RwiDiagramEx;
import com.cyrenia.together.service.windowSystem.IdeFrame;
import com.cyrenia.together.service.windowSystem.IdeWindowEvent;
import com.cyrenia.together.service.windowSystem.IdeWindowListener;
import com.cyrenia.together.service.windowSystem.WindowSystemAccess;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

public class DiagramPane implements PaneSite, IdeWindowListener {
    /**
     * The pane registers itself as the frame's window listener, so show and hide events can update
     * paneAction. Both actions start disabled and become usable only through setEnabled(…, true).
     * clientId is already set here because field initializers run before the constructor body.
     */
    public DiagramPane(IdeFrame ideframe) {
        registered = false;
        enabled = true;
        frame = ideframe;
        frame.addIdeWindowListener(this);
        frame.setRequestFocusFunc(new DiagramPaneFocusFunc());
        frame.setTitle("Diagram pane");
        // Flips the frame's visibility as the window manager reports it. The check mark is not set
        // here; windowShown and windowHidden read it back from the frame.
        paneAction = (ActionItem)ActionSupport.getActionWithListener(clientId, "_diagramPane", new ActionListener() {

            public void actionPerformed(ActionEvent actionevent) {
                boolean visible = WindowSystemAccess.getWindowManager().isFrameVisible(frame);
                WindowSystemAccess.getWindowManager().setFrameVisible(frame, !visible);
            }
        }
);
        paneAction.setEnabled(false);
        selectAction = ActionSupport.getAction("aboutClient", "_selectDiagramPane");
        selectAction.setEnabled(false);
        // The diagram manager supplies one UI component, which is added with the "Center" layout
        // constraint.
        component = ((IdeDiagramManagerEx)IdeAccess.getDiagramManager()).getUIComponent();
        frame.getContentPane().add(component, "Center");
    }

    /**
     * Disables the diagram options action before closing every open diagram. restoreWorkspaceState
     * enables that action again at its end.
     */
    public void closeAll() {
        ActionBase actionbase = ActionConfigAccess.getActionConfigManager().getAction("_diagramOptions");
        if(actionbase != null)
            actionbase.setEnabled(false);
        Enumeration enumeration = IdeAccess.getDiagramManager().diagrams();
        // The close loop walks this snapshot rather than the manager's own enumeration, so closing
        // diagrams cannot disturb the enumeration being read.
        Vector vector = new Vector();
        do {
            if(!enumeration.hasMoreElements())
                break;
            IdeDiagram idediagram = (IdeDiagram)enumeration.nextElement();
            vector.addElement(idediagram);
        } while(true);
        enumeration = vector.elements();
        do {
            if(!enumeration.hasMoreElements())
                break;
            IdeDiagram idediagram1 = (IdeDiagram)enumeration.nextElement();
            IdeAccess.getDiagramManager().closeDiagram(idediagram1);
        } while(true);
    }

    public String getSiteName() {
        return "DiagramPaneSite";
    }

    public String getSiteId() {
        return "diagramPane";
    }

    /**
     * paneId is ignored; one enabled flag covers the whole pane.
     */
    public boolean isEnabled(String paneId) {
        return enabled;
    }

    /**
     * Reads the frame's real visibility from the window manager, not paneAction's checked state.
     */
    public boolean isPaneVisible(String paneId) {
        return WindowSystemAccess.getWindowManager().isFrameVisible(frame);
    }

    /**
     * Runs in three progress steps. First it chooses and opens an initial diagram. Second it
     * reopens the saved open diagrams. Last it falls back to a saved active diagram and requests
     * activation of the frame. The progress indicator is keyed by this pane, so start and
     * getProgress must pass the same owner.
     */
    public void restoreWorkspaceState() {
        IdeProgressIndicator ideprogressindicator = IdeProgressIndicatorAccess.getProgressIndicator();
        ideprogressindicator.start(this, false, 3, null);
        IdeProgress ideprogress = ideprogressindicator.getProgress(this);
        // The client's actions are activated once per instance, on the first restore; registered
        // prevents repeats on later restores.
        if(!registered) {
            ActionSupport.setActionActive(clientId, true);
            registered = true;
        }
        RwiModel rwimodel = RwiModelAccess.getModel();
        ideprogress.setCount(1);
        RwiDiagram rwidiagram = null;
        String initialDiagramType;
        // The InitialDiagram project property picks the path. ClassDiagram takes a root package's
        // physical diagram. Any other non-empty value is matched against the diagram prototypes'
        // types. A null or empty value skips straight to reopening saved diagrams.
        if((initialDiagramType = ProjectAccess.getProject().getProjectProperty("InitialDiagram")) != null && initialDiagramType.length() > 0) {
            if("ClassDiagram".equals(initialDiagramType)) {
                // Stops at the first root package whose getPhysicalDiagram is non-null; if no
                // package has one, rwidiagram stays null.
                for(RwiPackageEnumeration enumeration = rwimodel.rootPackages("$model"); enumeration.hasMoreElements();)
                    if((rwidiagram = enumeration.nextRwiPackage().getPhysicalDiagram()) != null)
                        break;

            } else {
                // Reads prototypes until one's type equals the property value. For example, with
                // prototypes of types A then B and the value B, the loop stops with rwidiagram
                // holding the B prototype.
                RwiDiagramEnumeration diagramenumeration = rwimodel.diagramPrototypes();
                for(; diagramenumeration.hasMoreElements();)
                    if(((RwiDiagramEx)(rwidiagram = diagramenumeration.nextRwiDiagram())).getType().equals(initialDiagramType))
                        break;

                if(diagramenumeration != null) {
                    // paste the prototype into the first root package that accepts it
                    for(RwiPackageEnumeration enumeration2 = rwimodel.rootPackages("$model"); enumeration2.hasMoreElements();) {
                        RwiContainer rwicontainer = enumeration2.nextRwiPackage();
                        // Only a container whose canPaste accepts the prototype receives it, and
                        // rwidiagram is replaced by what paste returns; that result is what gets
                        // opened below.
                        if(rwicontainer.canPaste(rwidiagram, null, false)) {
                            rwidiagram = (RwiDiagram)rwicontainer.paste(rwidiagram, null, false);
                            break;
                        }
                    }

                }
            }
            // Records the chosen diagram and stores its $uniqueName under
            // workspace.diagram.initial. The fallback step of later restores reads that key when
            // no active diagram was saved.
            if(rwidiagram != null) {
                initialDiagram = rwidiagram;
                // If the workspace level is missing, only a console message is printed and the
                // initial name is not stored; the diagram is still opened.
                IProperties iproperties = ((ConfigCoreRO)ConfigAccess.getConfigCore()).getLevel("$workspace");
                if(iproperties == null)
                    System.out.println("Workspace level unavailable");
                else
                    iproperties.putProperty("workspace.diagram.initial", ((RwiPropertyMap)rwidiagram).getProperty("$uniqueName"));
            }
        }
        if(rwidiagram != null) {
            IdeDiagramEx idediagramex = (IdeDiagramEx)IdeAccess.getDiagramManager().openDiagram(rwidiagram, true);
        }
        ideprogress.setCount(2);
        // Second step. The level is fetched again; when it is null, both the reopen loop and the
        // active-diagram fallback are skipped.
        ConfigLevel iproperties1 = ((ConfigCoreRO)ConfigAccess.getConfigCore()).getLevel("$workspace");
        if(iproperties1 == null)
            System.out.println("Workspace level unavailable");
        if(iproperties1 != null) {
            // The filter selects four-word keys of the form workspace.diagram.open.<n>, the form
            // saveWorkspaceState writes, such as workspace.diagram.open.0.
            FormatFilter formatfilter = new FormatFilter();
            formatfilter.addWord(new OneWordFilter("workspace"));
            formatfilter.addWord(new OneWordFilter("diagram"));
            formatfilter.addWord(new OneWordFilter("open"));
            formatfilter.addWord(new NumberWordFilter());
            // Only names under the workspace prefix are listed before filtering. Each value is a
            // $uniqueName looked up in the model; names that no longer resolve to an RwiDiagram
            // are skipped without any message.
            Enumeration enumeration3 = new FilterEnumeration(((ConfigLevelRO)iproperties1).propertyNames(true, "workspace"), formatfilter);
            while(enumeration3.hasMoreElements()) {
                String diagramName = ((IPropertiesRO)iproperties1).getProperty((String)enumeration3.nextElement(), null);
                if(diagramName != null) {
                    RwiElement rwielement = RwiModelAccess.getModel().findElement(diagramName);
                    if(rwielement != null && rwielement instanceof RwiDiagram)
                        IdeAccess.getDiagramManager().openDiagram((RwiDiagram)rwielement, true);
                }
            }
        }
        // Third step, taken only when no initial diagram was chosen. It prefers
        // workspace.diagram.active and falls back to workspace.diagram.initial, then opens and
        // activates that diagram. Example: with active unset and initial set to a stored name,
        // that initial diagram becomes the active one.
        if(rwidiagram == null && iproperties1 != null) {
            String activeDiagramName = ((IPropertiesRO)iproperties1).getProperty("workspace.diagram.active", null);
            if(activeDiagramName == null)
                activeDiagramName = ((IPropertiesRO)iproperties1).getProperty("workspace.diagram.initial", null);
            if(activeDiagramName != null) {
                RwiElement rwielement1 = RwiModelAccess.getModel().findElement(activeDiagramName);
                if(rwielement1 != null && rwielement1 instanceof RwiDiagram) {
                    IdeDiagram idediagram = IdeAccess.getDiagramManager().openDiagram((RwiDiagram)rwielement1, true);
                    IdeAccess.getDiagramManager().setActiveDiagram(idediagram);
                }
            }
        }
        TaskScheduler taskscheduler = TaskScheduler.getInstance();
        taskscheduler.execute(new AbstractCommand() {

            public Object execute() {
                AwsAccess.getAwsManager().requestActivation((AwsSite) frame);
                return null;
            }
        }
);
        // Enables the diagram options action again, which closeAll disabled, once the diagrams
        // have been opened.
        ActionBase actionbase = ActionConfigAccess.getActionConfigManager().getAction("_diagramOptions");
        if(actionbase != null)
            actionbase.setEnabled(true);
        ideprogress.setCount(3);
        ideprogress.stop();
    }

    /**
     * Does nothing unless the diagram manager reports a state change. The flag is cleared only
     * after a full save with save_desktop_on_project_closed true; with that option false, the open
     * keys are removed and the flag stays set.
     */
    public void saveWorkspaceState() {
        if(!((IdeDiagramManagerEx)IdeAccess.getDiagramManager()).isStateChanged())
            return;
        ConfigCore configcore = ConfigAccess.getConfigCore();
        // When the application property is absent, the default false is passed, so nothing but the
        // key cleanup below happens.
        boolean saveDesktop = PropertyUtil.getBoolean(((IPropertiesRO)configcore).getProperty("application.save_desktop_on_project_closed", null), false);
        ConfigLevel iproperties = ((ConfigCoreRO)configcore).getLevel("$workspace");
        if(iproperties == null)
            return;
        // Old numbered keys are gathered first and set to null afterwards, so the property-name
        // enumeration is not read while entries change. Every earlier workspace.diagram.open.<n>
        // entry is cleared, even when fewer diagrams are open now.
        Vector vector = new Vector();
        FormatFilter formatfilter = new FormatFilter();
        formatfilter.addWord(new OneWordFilter("workspace"));
        formatfilter.addWord(new OneWordFilter("diagram"));
        formatfilter.addWord(new OneWordFilter("open"));
        formatfilter.addWord(new NumberWordFilter());
        Enumeration enumeration = new FilterEnumeration(((ConfigLevelRO)iproperties).propertyNames(true, "workspace"), formatfilter);
        while(enumeration.hasMoreElements())
            vector.addElement((String)enumeration.nextElement());
        enumeration = vector.elements();
        while(enumeration.hasMoreElements())
            ((IProperties)iproperties).putProperty((String)enumeration.nextElement(), null);
        // The active diagram is stored by $uniqueName, or the key is set to null when nothing is
        // active or the active view has no model diagram.
        IdeDiagram idediagram = IdeAccess.getDiagramManager().getActiveDiagram();
        if(saveDesktop) {
            if(idediagram != null && idediagram.getRwiDiagram() != null)
                ((IProperties)iproperties).putProperty("workspace.diagram.active", ((RwiPropertyMap)idediagram.getRwiDiagram()).getProperty("$uniqueName"));
            else
                ((IProperties)iproperties).putProperty("workspace.diagram.active", null);
        }
        if(!saveDesktop)
            return;
        Enumeration enumeration1 = IdeAccess.getDiagramManager().diagrams();
        // Numbering starts at 0, and i advances only for diagrams that have an RwiDiagram, so the
        // indexes stay contiguous. For example, with three open diagrams where the second has
        // none, only keys .0 and .1 are written.
        for(int i = 0; enumeration1.hasMoreElements();) {
            IdeDiagram idediagram1 = (IdeDiagram)enumeration1.nextElement();
            if(idediagram1.getRwiDiagram() != null)
                ((IProperties)iproperties).putProperty((new StringBuffer()).append("workspace.diagram.open.").append(i++).toString(), ((RwiPropertyMap)idediagram1.getRwiDiagram()).getProperty("$uniqueName"));
        }

        ((IdeDiagramManagerEx)IdeAccess.getDiagramManager()).clearStateChanged();
    }

    /**
     * Updates the flag and both actions together; paneId is ignored.
     */
    public void setEnabled(String paneId, boolean enable) {
        enabled = enable;
        paneAction.setEnabled(enabled);
        selectAction.setEnabled(enabled);
    }

    public void setPaneVisible(String paneId, boolean visible) {
        // The check mark is set directly here along with the frame's visibility.
        WindowSystemAccess.getWindowManager().setFrameVisible(frame, visible);
        paneAction.setChecked(visible);
    }

    public void windowActivated(IdeWindowEvent idewindowevent) {
    }

    public void windowClosed(IdeWindowEvent idewindowevent) {
    }

    public void windowClosing(IdeWindowEvent idewindowevent) {
    }

    public void windowDeactivated(IdeWindowEvent idewindowevent) {
    }

    public void windowDeiconified(IdeWindowEvent idewindowevent) {
    }

    /**
     * Reads the visibility back from the window manager instead of assuming it is hidden, so the
     * check mark matches the frame.
     */
    public void windowHidden(IdeWindowEvent idewindowevent) {
        boolean visible = WindowSystemAccess.getWindowManager().isFrameVisible(frame);
        paneAction.setChecked(visible);
    }

    public void windowIconified(IdeWindowEvent idewindowevent) {
    }

    public void windowOpened(IdeWindowEvent idewindowevent) {
    }

    public void windowResized(IdeWindowEvent idewindowevent) {
    }

    public void windowShown(IdeWindowEvent idewindowevent) {
        boolean visible = WindowSystemAccess.getWindowManager().isFrameVisible(frame);
        paneAction.setChecked(visible);
    }

    /**
     * Public state: frame is read by the toggle listener and the scheduled activation command.
     */
    public IdeFrame frame;
    public Component component;
    /**
     * Client id under which the toggle action is created and later activated by
     * restoreWorkspaceState.
     */
    public String clientId = "_diagramPaneClient";
    /**
     * True once the first restore has activated the action client.
     */
    public boolean registered;
    public ActionItem paneAction;
    public ActionBase selectAction;
    /**
     * Set only when restoreWorkspaceState chose an initial diagram from the project property.
     */
    public RwiDiagram initialDiagram;
    public boolean enabled;
}
