/*
 * Applet overview page whose items are one PARAM pointing the applet to model-tree/model.tree.
 */
package unnamed;

public class SerializedFormPage extends AbstractAppletOverviewPage {
  public SerializedFormPage(WriterContext pageContext) {
    super(pageContext);
  }
//------------------------------------------------------------------------------
  public void writeItems() {
    writer.write("<PARAM name='ModelFile' value='model-tree/model.tree'>");
    writer.newLine();
  }
}
