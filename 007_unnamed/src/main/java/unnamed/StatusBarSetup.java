/*
 * Sets up the status bar. It prepares the icon loader, installs a StatusBarPartitionFactory,
 * registers eight partition type names against their classes, then creates the default root
 * partitions through SettingsStore. The registrations come before createDefaultPartitions because
 * the editor sub-partitions created there are looked up in the factory by these type names. Icons
 * are read from statusBar/<name>.gif.
 */
package unnamed;

import com.cyrenia.together.tools.ClassMap;
import com.cyrenia.util.ui.EmptyIcon;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public abstract class StatusBarSetup extends StatusBarRegistry implements StatusBarContributor
{
    /**
     * Combined with the separators and the extension below, an icon name "progress-off" becomes
     * the path "statusBar/progress-off.gif".
     */
    public final static String STATUS_BAR_FOLDER = "statusBar";
    public final static String PATH_SEPARATOR = "/";
    public final static String EXTENSION_SEPARATOR = ".";
    public final static String IMAGE_EXTENSION = "gif";

    public static void initStatusBar()
    {
        // Runs before any loadIcon call below.
        IconLoaderSetup.initialize();

        // Installed before the registrations that follow, which all go through
        // StatusBarRegistry.getFactory().
        register( new StatusBarPartitionFactory() );

        StatusBarRegistry
                .getFactory()
                .registerPartition(
                        "root",
                        ClassMap.forName( "com.cyrenia.together.impl.statusBar.partitions.RootPartition" ) );
        StatusBarRegistry
                .getFactory()
                .registerPartition(
                        "boolean",
                        ClassMap.forName( "com.cyrenia.together.impl.statusBar.partitions.BooleanPartition" ) );
        StatusBarRegistry
                .getFactory()
                .registerPartition(
                        "digit",
                        ClassMap.forName( "com.cyrenia.together.impl.statusBar.partitions.DigitPartition" ) );
        // "text" is also the class the factory falls back to for unregistered types.
        StatusBarRegistry
                .getFactory()
                .registerPartition(
                        "text",
                        ClassMap.forName( "com.cyrenia.together.impl.statusBar.partitions.TextPartition" ) );
        StatusBarRegistry
                .getFactory()
                .registerPartition(
                        "component",
                        ClassMap.forName( "com.cyrenia.together.impl.statusBar.partitions.ComponentPartition" ) );
        StatusBarRegistry
                .getFactory()
                .registerPartition(
                        "state",
                        ClassMap.forName( "com.cyrenia.together.impl.statusBar.partitions.StatePartition" ) );
        StatusBarRegistry
                .getFactory()
                .registerPartition(
                        "string",
                        ClassMap.forName( "com.cyrenia.together.impl.statusBar.partitions.StringPartition" ) );
        StatusBarRegistry
                .getFactory()
                .registerPartition(
                        "subsequent",
                        ClassMap.forName( "com.cyrenia.together.impl.statusBar.partitions.SubsequentPartition" ) );

        // Called only after every type above is registered.
        createDefaultPartitions();
    }


    private static void createDefaultPartitions()
    {
        // The icons and the label are wrapped in one inner array, so they travel together as a
        // single parameter.
        SettingsStore.createOption(
                "root.messages",
                "boolean",
                new Object[] { new Object[]{
                        loadIcon( "message-pane-on" ),
                        loadIcon( "message-pane-off" ),
                        loadIcon( "message-pane-on-newmessage" ),
                        "Message pane" } } );
        // Unlike the messages option, this one is switched off right away with
        // setValue(Boolean.FALSE).
        SettingsStore.createOption(
                "root.filters",
                "boolean",
                new Object[] { new Object[] {
                        loadIcon( "diagramm-options" ),
                        loadIcon( "diagramm-options-off" ),
                        "Diagram View Management" } }).setValue( Boolean.FALSE );
        SettingsStore.createOption(
                "root.statusLine",
                "text",
                new Object[] {} );
        // The progress partition gets a single-element Icon array.
        SettingsStore.createOption(
                "root.progress",
                "component",
                new Object[] { new Icon[] { loadIcon( "progress-off" ) } } );
        // The editor partition is cast to PartitionContainer so the four sub-partitions below can
        // be added to it, in the order changes, insert, line, column.
        final PartitionContainer editorGroup = (PartitionContainer)SettingsStore.createOption(
                "root.editor",
                "subsequent",
                new Object[] {} );

        final PartitionFactory factory = StatusBarRegistry.getFactory();
        // Built directly through the factory rather than SettingsStore. The factory passes the id
        // followed by the Integer to the "string" class constructor.
        editorGroup.addPartition( factory.createPartition(
                "root.editor.changes",
                "string",
                new Object[] { new Integer( 3 ) } ) );
        editorGroup.addPartition(factory.createPartition(
                "root.editor.insert",
                 "string",
                 new Object[] { new Integer( 3 ) } ) );
        // The factory calls the "digit" constructor with (id, " Ln: ", 5); the column entry below
        // does the same with " Col: ".
        editorGroup.addPartition(factory.createPartition(
                "root.editor.line",
                 "digit",
                 new Object[] { " Ln: ", new Integer( 5 ) } ) );
        editorGroup.addPartition(factory.createPartition(
                "root.editor.column",
                 "digit",
                 new Object[] { " Col: ", new Integer( 5 ) } ) );
    }

    /**
     * Example: "message-pane-on" is loaded from "statusBar/message-pane-on.gif". Any exception
     * from IconLoader.load or the ImageIcon constructor yields the shared EmptyIcon instead.
     */
    public static Icon loadIcon( String name )
    {
        Icon icon = null;
        try
        {
             final String path =
                 STATUS_BAR_FOLDER + PATH_SEPARATOR + name + EXTENSION_SEPARATOR + IMAGE_EXTENSION;
             icon = new ImageIcon( IconLoader.load( "", path, null ) );
        }
        catch( final Exception e )
        {
            icon = EmptyIcon.getInstance();
        }
        return icon;
    }
}
