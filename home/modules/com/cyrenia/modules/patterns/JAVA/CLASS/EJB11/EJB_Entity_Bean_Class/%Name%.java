/**
 * Entity bean class pattern named by %Name%, implementing every EntityBean callback as an empty
 * method.
 */
public class %Name% implements javax.ejb.EntityBean {
    public void setEntityContext(javax.ejb.EntityContext context) {}
    public void unsetEntityContext() {}
    public void ejbActivate() {}
    public void ejbPassivate() {}
    public void ejbLoad() {}
    public void ejbStore() {}
    public void ejbRemove() {}
}
