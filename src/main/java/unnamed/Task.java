/*
 * Subclasses pass arity to the constructor, and it never changes afterwards.
 */
package unnamed;

/**
 * Base of background jobs; arity is the number of arguments the job takes.
 */
public abstract class Task {
    public final int arity;

    public Task(int arity) {
        this.arity = arity;
    }
}
