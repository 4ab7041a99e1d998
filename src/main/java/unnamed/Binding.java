/*
 * Keeps the four values passed to the constructor, all final; being abstract, it is only ever
 * created through a subclass.
 */
package unnamed;

/**
 * A binding of a member to its receiver: the receiver, the class that owns the member, its name
 * and its signature.
 */
public abstract class Binding {
    public final Object receiver;
    public final Class owner;
    public final String name;
    public final String signature;

    public Binding(Object receiver, Class owner, String name, String signature) {
        this.receiver = receiver;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
    }
}
