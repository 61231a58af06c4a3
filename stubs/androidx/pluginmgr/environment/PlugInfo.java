// Stand-in for the androidx.pluginmgr plug-in loader: a loaded plug-in archive.
package androidx.pluginmgr.environment;

import android.content.pm.PackageInfo;

public class PlugInfo {
    private final PackageInfo packageInfo;

    public PlugInfo(PackageInfo packageInfo) {
        this.packageInfo = packageInfo;
    }

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }
}
