/*
 * Gives the implementing object a class name that can be read and replaced.
 */
package unnamed;

public interface ClassNamed {
   String getClassName();
   void setClassName(String className);
}
