package unnamed;

import java.io.Serializable;

/**
 * Serializable pair with value equality. Either element may be null, and a null element hashes as
 * 0.
 */
public final class ValuePair implements Serializable {
    public final Object first;
    public final Object second;

    public ValuePair(Object first, Serializable second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean equals(Object obj) {
        // A pair compared with itself is equal without comparing its elements.
        if (this != obj) {
            if (!(obj instanceof ValuePair)) {
                return false;
            }
            ValuePair pair = (ValuePair) obj;
            if (!Checks.areEqual(this.first, pair.first) || !Checks.areEqual(this.second, pair.second)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        Object obj = this.first;
        int iHashCode = (obj == null ? 0 : obj.hashCode()) * 31;
        Object obj2 = this.second;
        return iHashCode + (obj2 != null ? obj2.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // Prints as "(first, second)", e.g. "(a, 1)".
        return "(" + this.first + ", " + this.second + ')';
    }
}
