/*
 * Static holder for four shared ElementWriter instances. Each getter returns null until initialize
 * has run. By the code, the class summary slot holds a DiagramWriter, the detail slot a
 * ClassWriter and the tree slot an InterfaceDocWriter.
 */
package unnamed;

/**
 * Holds the shared element writers, created by {@link #initialize}.
 */
public abstract class WriterFactory {

  public static ElementWriter packageSummaryWriter = null;
  public static ElementWriter classSummaryWriter = null;
  public static ElementWriter detailWriter = null;
  public static ElementWriter treeWriter = null;

  public static ElementWriter getDetailWriter() {
    return detailWriter;
  }

  public static ElementWriter getClassSummaryWriter() {
    return classSummaryWriter;
  }

  public static ElementWriter getTreeWriter() {
    return treeWriter;
  }

  public static ElementWriter getPackageSummaryWriter() {
    return packageSummaryWriter;
  }

  /**
   * Every call replaces all four writers with new ones, and all four share the same collaborator
   * references.
   */
  public static void initialize(HtmlLinkFormatter linkBuilder,
                                DocModel elementMapper,
                                DocletOptions configFlags,
                                MarkupWriter writer,
                                ResourceLookup messages) {
    packageSummaryWriter = new PackageSummaryWriter(linkBuilder, elementMapper, configFlags, writer, messages);
    classSummaryWriter   = new DiagramWriter(linkBuilder, elementMapper, configFlags, writer, messages);
    detailWriter         = new ClassWriter(linkBuilder, elementMapper, configFlags, writer, messages);
    treeWriter           = new InterfaceDocWriter(linkBuilder, elementMapper, configFlags, writer, messages);
  }
}
