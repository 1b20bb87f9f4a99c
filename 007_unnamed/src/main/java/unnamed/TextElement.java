/*
 * Reads and renames the element's first kind-9 name token, sets text on its TypeRef, and tells the
 * owning ElementModel about edits.
 */
package unnamed;

public class TextElement extends ElementBase
{
    public TextElement(ElementModel elementmodel, int i)
    {
        super(i);
        parent = elementmodel;
    }
    public String getTypeName()
    {
        return toString();
    }
    public String getDefaultValue()
    {
        AskNameToken asknametoken = (AskNameToken)tokens.findByKind(9);
        return asknametoken == null ? null : asknametoken.getName();
    }
    public ElementOwner getTypeAbstract()
    {
        return parent;
    }
    public void setAccess(String s)
    {
        AskNameToken asknametoken = (AskNameToken)tokens.findByKind(9);
        if(asknametoken == null)
        {
            // With no name token nothing changes and the parent is not notified.
            return;
        } else
        {
            asknametoken.setName(s);
            parent.notifyChanged();
            return;
        }
    }
    public void setInitializerText(String s)
    {
        try
        {
            // Returning here, or on a missing TypeRef, skips notifyChanged; a Throwable from
            // setText is swallowed and the parent is still notified.
            if(s == null)
                return;
            TypeRef asktype = getTypeRef();
            if(asktype == null)
            {
                return;
            } else
            {
                asktype.setText(s);
            }
        }
        catch(Throwable throwable) { }
        parent.notifyChanged();
    }
    public ElementModel parent;
}
