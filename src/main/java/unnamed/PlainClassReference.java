package unnamed;

/**
 * Wraps a Java Class. Equality and hash come from the wrapped class alone, so two wrappers of the
 * same class are equal.
 */
public final class PlainClassReference implements JavaClassOwner {
    public final Class jClass;

    public PlainClassReference(Class jClass) {
        Checks.checkNotNullParameter(jClass, "jClass");
        this.jClass = jClass;
    }

    @Override
    public final Class getJClass() {
        return this.jClass;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof PlainClassReference) {
            Class cls = ((PlainClassReference) obj).jClass;
            if (Checks.areEqual(this.jClass, cls)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.jClass.hashCode();
    }

    @Override
    public final String toString() {
        // Prints the class followed by a fixed suffix.
        return this.jClass.toString() + " (Kotlin reflection is not available)";
    }
}
