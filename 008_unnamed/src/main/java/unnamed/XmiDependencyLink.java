package unnamed;

public class XmiDependencyLink extends BaseLink implements LinkBuilder {

  /**
   * Draws a link from client to supplier; tags are applied and it is registered only if creation
   * succeeds.
   */
  public XmiDependencyLink(XmiModelElement element) throws ModelException {
    super(element);
    linkType = "DependencyLink";
    sourceEnd = element.getSubElement("Foundation.Core.Dependency.client");
    targetEnd = element.getSubElement("Foundation.Core.Dependency.supplier");

    try {
      createLink();
      applyTaggedValues();
      registerLink();
    } catch(Exception e) {
      if (e instanceof ModelException) {
        throw (ModelException) e;
      }
      throw new ModelException(e.toString());
    }
  }

  public void applyProperties() {}
}
