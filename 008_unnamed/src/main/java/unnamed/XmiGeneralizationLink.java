/*
 * Turns an imported XMI generalization element into a link from its subtype to its supertype, then
 * creates, tags and registers that link in that order.
 */
package unnamed;

public class XmiGeneralizationLink extends BaseLink implements LinkBuilder {

  public XmiGeneralizationLink(XmiModelElement element) throws ModelException {
    super(element);
    linkType = "GeneralizationLink";
    // getSubElement throws when more than one subtype link exists and gives null when there is
    // none.
    sourceEnd = element.getSubElement("Foundation.Core.Generalization.subtype");
    targetEnd = element.getSubElement("Foundation.Core.Generalization.supertype");
    // Generalizations between use cases become include or extend links according to the
    // stereotype.
    if (sourceEnd.getTypeName().equals("Behavioral_Elements.Use_Cases.UseCase") ||
        sourceEnd.getTypeName().equals("Behavioral_Elements.Use_Cases.UseCaseInstance")) {
      if (stereotype.equals("include"))
        linkType = "IncludesLink";
      if (stereotype.equals("extend"))
        linkType = "ExtendsLink";
    }
    // Any failure leaves the link unregistered.
    try {
      createLink();
      applyTaggedValues();
      registerLink();
    } catch (Exception e) {
      if (e instanceof ModelException)
        throw (ModelException) e;
      // Any other exception is wrapped with its toString text, so callers only ever see
      // ModelException.
      throw new ModelException(e.toString());
    }
  }

  public void applyProperties() {}
}
