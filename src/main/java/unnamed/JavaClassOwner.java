/*
 * getJClass returns the Class that the implementer represents.
 */
package unnamed;

/**
 * Something that stands for a Java class.
 */
public interface JavaClassOwner {
    Class getJClass();
}
