/**
 * Session bean class pattern implementing every SessionBean callback as an empty method.
 */
public class %Name% implements javax.ejb.SessionBean {
    public void setSessionContext(javax.ejb.SessionContext context) {}
    public void ejbActivate() {}
    public void ejbPassivate() {}
    public void ejbRemove() {}
}
