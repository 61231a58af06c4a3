// Stand-in for the androidx.pluginmgr plug-in loader: a loaded plug-in archive.
package androidx.pluginmgr.environment;

import android.content.pm.PackageInfo;

public class PlugInfo {
    private final String filePath;
    private final PackageInfo packageInfo;

    public PlugInfo(String filePath, PackageInfo packageInfo) {
        this.filePath = filePath;
        this.packageInfo = packageInfo;
    }

    public String getFilePath() {
        return filePath;
    }

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }
}
