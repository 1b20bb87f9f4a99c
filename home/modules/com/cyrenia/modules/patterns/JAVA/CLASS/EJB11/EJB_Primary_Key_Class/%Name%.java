/**
 * Primary key class pattern that is Serializable and declares no fields.
 */
public class %Name% implements java.io.Serializable {}
