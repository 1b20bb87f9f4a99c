package unnamed;

/**
 * Represents the overview page whose package and class links are
 * shown by the model tree applet.
 *
 */
public class ModelTreeOverviewPage extends AbstractAppletOverviewPage
{
    // constructors
    public ModelTreeOverviewPage(WriterContext rwiLink)
    {
        super(rwiLink);
    }

    /**
     * We overwrite this to defer writing all package and class items to
     * the model tree applet.
     */
    public void writeItems()
    {
        // These PARAM tags are written between the APPLET tags that the parent opens and closes,
        // so they must stay inside writeItems.
        writer.write("<PARAM name='ModelTab' value='Project'>");
        writer.newLine();
        // The model path is relative, so the model-tree directory must sit beside this page in the
        // output.
        writer.write("<PARAM name='ModelFile' value='model-tree/model.tree'>");
        writer.newLine();
        writer.write("<PARAM name='ViewTab' value='Overview'>");
        writer.newLine();
    }
}
