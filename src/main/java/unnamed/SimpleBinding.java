package unnamed;

/**
 * Passes all four arguments unchanged to Binding and adds no behaviour of its own.
 */
public abstract class SimpleBinding extends Binding {
    public SimpleBinding(Object receiver, Class owner, String name, String signature) {
        super(receiver, owner, name, signature);
    }
}
