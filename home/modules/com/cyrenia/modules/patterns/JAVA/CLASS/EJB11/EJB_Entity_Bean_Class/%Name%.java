public class %Name% implements javax.ejb.EntityBean {}
