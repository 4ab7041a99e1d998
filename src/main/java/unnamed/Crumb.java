package unnamed;

/**
 * Cookie-like record with value equality over all six fields.
 */
public final class Crumb {
    public final String domain;
    public final boolean httpOnly;
    public final String name;
    public final String path;
    public final boolean secure;
    public final String value;

    public Crumb(String name, String value, String domain, String path, boolean secure, boolean httpOnly) {
        // name, domain and path are checked for null; value is stored as given.
        Checks.checkNotNullParameter(name, "name");
        Checks.checkNotNullParameter(domain, "domain");
        Checks.checkNotNullParameter(path, "path");
        this.name = name;
        this.value = value;
        this.domain = domain;
        this.path = path;
        this.secure = secure;
        this.httpOnly = httpOnly;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Crumb)) {
            return false;
        }
        Crumb crumb = (Crumb) obj;
        String str = crumb.name;
        if (!Checks.areEqual(this.name, str)) {
            return false;
        }
        if (!Checks.areEqual(this.value, crumb.value) || !Checks.areEqual(this.domain, crumb.domain) || !Checks.areEqual(this.path, crumb.path) || this.secure != crumb.secure || this.httpOnly != crumb.httpOnly) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines all six fields with the multiplier 31, starting from name. equals compares the
        // same six fields, so equal crumbs hash alike.
        return Boolean.hashCode(this.httpOnly) + ((Boolean.hashCode(this.secure) + ((this.path.hashCode() + ((this.domain.hashCode() + (((this.value == null ? 0 : this.value.hashCode()) + (this.name.hashCode() * 31)) * 31)) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "Crumb(name=" + this.name + ", value=" + this.value + ", domain=" + this.domain + ", path=" + this.path + ", secure=" + this.secure + ", httpOnly=" + this.httpOnly + ")";
    }
}
