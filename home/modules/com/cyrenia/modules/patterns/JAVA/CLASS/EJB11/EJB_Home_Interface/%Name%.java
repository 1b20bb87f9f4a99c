/**
 * Home interface pattern that only extends EJBHome, declaring no methods.
 */
public interface %Name% extends javax.ejb.EJBHome {}
