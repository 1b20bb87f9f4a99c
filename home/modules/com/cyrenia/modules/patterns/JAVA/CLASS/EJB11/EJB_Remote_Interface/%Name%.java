/**
 * Remote interface pattern that extends EJBObject, declaring no business methods.
 */
public interface %Name% extends javax.ejb.EJBObject {}
