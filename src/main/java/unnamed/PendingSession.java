package unnamed;

import java.util.LinkedHashMap;

/**
 * Record of the jar, scnt, session and until values. Equality and hash cover all four fields.
 */
public final class PendingSession {
    public final LinkedHashMap jar;
    public final String scnt;
    public final String session;
    public final long until;

    public PendingSession(LinkedHashMap jar, String scnt, String session, long until) {
        // scnt and session are checked for null. The jar map is stored by reference, not copied,
        // so later changes to it show here.
        Checks.checkNotNullParameter(scnt, "scnt");
        Checks.checkNotNullParameter(session, "session");
        this.jar = jar;
        this.scnt = scnt;
        this.session = session;
        this.until = until;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PendingSession)) {
            return false;
        }
        PendingSession pendingSession = (PendingSession) obj;
        if (!Checks.areEqual(this.jar, pendingSession.jar) || !Checks.areEqual(this.scnt, pendingSession.scnt) || !Checks.areEqual(this.session, pendingSession.session) || this.until != pendingSession.until) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines jar, scnt, session and until with the multiplier 31, in step with equals.
        return Long.hashCode(this.until) + ((this.session.hashCode() + ((this.scnt.hashCode() + ((this.jar == null ? 0 : this.jar.hashCode()) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        // The label printed is "Pending", not the class name.
        return "Pending(jar=" + this.jar + ", scnt=" + this.scnt + ", session=" + this.session + ", until=" + this.until + ")";
    }
}
