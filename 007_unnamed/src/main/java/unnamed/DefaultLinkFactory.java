/*
 * Creates ConfigActionBuilder models for links. createModel always passes true as the extra flag,
 * while createModelWithFlag lets the caller choose it.
 */
package unnamed;

public class DefaultLinkFactory implements ContextualModelFactory
{
    public ActionBuilder createModel(String linkId, String linkText, ActionBuilderParameters parameters)
    {
        return createModelWithFlag(linkId, linkText, parameters, true);
    }

    public ActionBuilder createModelWithFlag(String linkId, String linkText, ActionBuilderParameters parameters, boolean flag)
    {
        return new ConfigActionBuilder(linkId, linkText, parameters, flag);
    }

    public DefaultLinkFactory()
    {
    }
}
