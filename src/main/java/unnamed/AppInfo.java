/*
 * Immutable row data that the adapter, keyOf, the icon loader and the downloader all read; every
 * field is set once by the constructor.
 */
package unnamed;

import java.io.File;

/**
 * One row of the list: an account folder ("folder"), the way back ("up"), or an app. Texts that
 * are absent are empty; localIpa is null unless the .ipa is on this phone.
 */
public final class AppInfo {
    public final String name;
    public final String kind;
    /**
     * The number of apps behind a folder row; the tests expect 0, 1, 3, 12 and 25 to pick
     * different count wordings.
     */
    public final int appCount;
    public final File localIpa;
    public final boolean delisted;
    public final String detail;
    public final String purchaseInfo;
    public final String bundleId;

    public AppInfo(String name, String kind, int appCount, File localIpa, boolean delisted, String detail, String purchaseInfo, String bundleId) {
        this.name = name;
        this.kind = kind;
        this.appCount = appCount;
        this.localIpa = localIpa;
        this.delisted = delisted;
        this.detail = detail;
        this.purchaseInfo = purchaseInfo;
        this.bundleId = bundleId;
    }
}
