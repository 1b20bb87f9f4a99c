/*
 * Builds three menus of module entries in the action system: checkbox entries under the options
 * category, help entries under the help category and tool entries under the tools category. Each
 * add method creates its group on its first call, keeps it in a static field, then inserts a new
 * action with a unique client id and attaches a selection listener. Checkbox and tool entries run
 * their module through scheduleModuleAction, which hands it to the TaskScheduler. Help entries
 * open the help for the module's "Source" option. The activatable and tools menus are not built
 * when the configured workspace is the business modeler.
 */
package unnamed;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.actionSystem.ActionContext;
import com.cyrenia.component.actionSystem.ActionGroup;
import com.cyrenia.component.actionSystem.ActionItem;
import com.cyrenia.component.actionSystem.ActionManager;
import com.cyrenia.component.actionSystem.GenericSorter;
import com.cyrenia.component.actionSystem.event.ActionSelectionAdapter;
import com.cyrenia.component.actionSystem.event.ActionSelectionEvent;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.together.service.config.ConfigAccess;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public abstract class ActionGroupRegistry
{


    /**
     * Null until the first addActivatableModulesMenu call creates the group; later calls reuse it.
     */
    public static ActionGroup activatableModulesGroup = null;
    /**
     * Null until the first addHelpModulesMenu call creates the group; later calls reuse it.
     */
    public static ActionGroup helpModulesGroup = null;
    /**
     * Null until the first addToolsModulesMenu call creates the group; later calls reuse it.
     */
    public static ActionGroup toolsModulesGroup = null;
    /**
     * Matched against the "application.workspace" setting after trimming and ignoring case, so "
     * Business Modeler " also matches.
     */
    public static final String BUSINESS_MODELER_WORKSPACE = "business modeler";



    /**
     * Runs the project context later through the TaskScheduler rather than on the caller's thread;
     * ideContext may be null, as the menu listeners pass.
     */
    public static void scheduleModuleAction( final ScriptModule projectContext, final IdeContext ideContext )
    {
        runDeferred( projectContext, ideContext );
    }


    /**
     * Each call adds one more checkbox, because every item gets a fresh unique client id. Calling
     * this twice for the same module therefore shows it twice.
     */
    public static void addActivatableModulesMenu( final ScriptModule projectContext )
    {
        //do nothing for business modeler workspace
        String workspaceId = ((IPropertiesRO)ConfigAccess.getConfig()).getProperty( "application.workspace", null );
        if( workspaceId != null && BUSINESS_MODELER_WORKSPACE.equalsIgnoreCase( workspaceId.toLowerCase().trim() ) )
            return;

        // The label is fixed from the "Name" option at build time; later changes to the option do
        // not rename the item.
        final String name = projectContext.getResult().getOption( "Name" );
        final String menuId = "_activatableModulesMenu";
        final ActionContext actionContext = ActionManager.getInstance().getActionContext( menuId );
        
        // Creating, naming, sorting and placing the group happens only once, and that group is
        // reused by all later modules.
        if (activatableModulesGroup == null )
        {
            final ActionGroup optionsCategoryGroup = (ActionGroup)actionContext.supplyAction( "_optionsCategory", "categoryGroup" );
            activatableModulesGroup = (ActionGroup)actionContext.supplyAction( "_activatableModules", "categoryGroup" );
            ActionManager.getInstance().setActive( menuId, true );  //always avail
            activatableModulesGroup.setName("Activatable Modules" );
            activatableModulesGroup.setSeparatorAfter( true );
            activatableModulesGroup.setSeparatorBefore( true );
            activatableModulesGroup.setSorter( ActionSorter.getInstance() );

            // The group sits before the "_systemPropertiesReload" entry inside the options
            // category.
            optionsCategoryGroup.insert( activatableModulesGroup, GenericSorter.before( "_systemPropertiesReload" ) );
        }
        
        final ActionItem action = (ActionItem)actionContext.supplyAction( ActionManager.getInstance().getUniqueActionClientId(), "checkboxAction");
        activatableModulesGroup.insert( action );
        action.setName( name );
        // The initial check state mirrors projectContext.isChanged().
        action.setChecked( projectContext.isChanged() );
        action.addActionSelectionListener( new ActionSelectionAdapter()
        {
            public void actionSelected( final ActionSelectionEvent e )
            {
                final boolean isChanged = ((ActionItem)e.getSelectedAction()).isChecked();
                // A module runs only when the checkbox and isChanged() disagree. Example:
                // isChanged() is false and the user checks the box, so true != false,
                // setChanged(true) is called and the module is scheduled with a null IDE context.
                // A selection that leaves both equal does nothing.
                if( isChanged != projectContext.isChanged() )
                {
                    projectContext.setChanged( isChanged );
                    scheduleModuleAction( projectContext, null );
                }
            }
        });

        // re-sync the checkbox whenever the item becomes shown or visible
        action.addPropertyChangeListener( new PropertyChangeListener(){
            public void propertyChange( final PropertyChangeEvent pe )
            {
                // Only a true new value for "shown" or "visible" triggers the re-sync; hiding the
                // item leaves the checkbox alone.
                if( ( "shown".equals( pe.getPropertyName() ) || "visible".equals( pe.getPropertyName() ) )
                        && Boolean.TRUE.equals( pe.getNewValue() ) )
                    action.setChecked( projectContext.isChanged() );
            }
        });
    }


    /**
     * Unlike the activatable and tools menus, this menu is built for every workspace.
     */
    public static void addHelpModulesMenu( final ScriptModule projectContext )
    {
        final String name = projectContext.getResult().getOption( "Name" );
        final String menuId = "_helpModulesMenu";
        final ActionContext actionContext = ActionManager.getInstance().getActionContext( menuId );

        if (helpModulesGroup == null )
        {
            final ActionGroup helpCategoryGroup = (ActionGroup)actionContext.supplyAction( "_helpCategory", "categoryGroup" );
            helpModulesGroup = (ActionGroup)actionContext.supplyAction( "_helpModules", "categoryGroup" );
            ActionManager.getInstance().setActive( menuId, true );  //always avail
            helpModulesGroup.setSeparatorBefore( true );
            helpModulesGroup.setSeparatorAfter( true );
            helpModulesGroup.setName("Modules" );
            helpModulesGroup.setSorter( ActionSorter.getInstance() );

            // The group is placed before the "_about" entry of the help category.
            helpCategoryGroup.insert( helpModulesGroup, GenericSorter.before( "_about" ) );
        }
        final ActionBase action = (ActionItem)actionContext.supplyAction( ActionManager.getInstance().getUniqueActionClientId(), "genericAction");
        
        // Each module item is also inserted before "_about" inside the modules group.
        helpModulesGroup.insert( action, GenericSorter.before( "_about" ) );
        action.setName( name );
        action.addActionSelectionListener( new ActionSelectionAdapter()
        {
            public void actionSelected( final ActionSelectionEvent e )
            {
                // "Source" is read when the item is selected, not when the menu is built, so its
                // current value is used.
                final String module_type = projectContext.getResult().getOption( "Source" );
                IdeAccess.getIdeManager().openHelp( module_type );
            }
        });
    }


    /**
     * The label comes from the name argument rather than from the module's "Name" option.
     */
    public static void addToolsModulesMenu( final ScriptModule projectContext, final String name )
    {
        //do nothing for business modeler workspace
        String workspaceId = ((IPropertiesRO)ConfigAccess.getConfig()).getProperty( "application.workspace", null );
        if( workspaceId != null && BUSINESS_MODELER_WORKSPACE.equalsIgnoreCase( workspaceId.toLowerCase().trim() ) )
            return;

        final String menuId = "_toolsModulesMenu";
        final ActionContext actionContext = ActionManager.getInstance().getActionContext( menuId );

        if (toolsModulesGroup == null )
        {
            final ActionGroup optionsCategoryGroup = (ActionGroup)actionContext.supplyAction( "_toolsCategory", "categoryGroup" );
            toolsModulesGroup = (ActionGroup)actionContext.supplyAction( "_toolsModules", "categoryGroup" );
            ActionManager.getInstance().setActive( menuId, true );//available always
            toolsModulesGroup.setName("Modules 2.x" );
            toolsModulesGroup.setSeparatorAfter( true );
            toolsModulesGroup.setSeparatorBefore( true );
            toolsModulesGroup.setSorter( ActionSorter.getInstance() );

            // The group is appended with the "last" position in the tools category.
            optionsCategoryGroup.insert( toolsModulesGroup, "last" );
        }

        final ActionBase action = (ActionItem)actionContext.supplyAction( ActionManager.getInstance().getUniqueActionClientId(),"genericAction");
        toolsModulesGroup.insert( action );
        action.setName( name );
        action.addActionSelectionListener( new ActionSelectionAdapter()
        {
            public void actionSelected( final ActionSelectionEvent e )
            {
                // There is no state check here, so every selection schedules the module again.
                scheduleModuleAction( projectContext, null );
            }
        });
    }


    /**
     * Wraps the run in an anonymous AbstractCommand whose execute calls
     * projectContext.execute(ideContext) and returns null. When it runs is decided by the
     * TaskScheduler.
     */
    private static void runDeferred( final ScriptModule projectContext, final IdeContext ideContext )
    {
        TaskScheduler.getInstance().execute( new AbstractCommand()
        {
            public Object execute()
            {
                projectContext.execute( ideContext );
                return null;
            }
        });
    }
}
