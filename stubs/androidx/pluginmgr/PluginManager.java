// Stand-in for the androidx.pluginmgr plug-in loader: it reads a plug-in archive's package and
// starts the named activity of it; it loads no code of its own.
package androidx.pluginmgr;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.pluginmgr.environment.PlugInfo;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Collections;

public class PluginManager {
    private static PluginManager singleton;
    private final Context context;

    private PluginManager(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        singleton = new PluginManager(context.getApplicationContext());
    }

    public static PluginManager getSingleton() {
        if (singleton == null) {
            throw new IllegalStateException("PluginManager.init was not called");
        }
        return singleton;
    }

    public Collection<PlugInfo> loadPlugin(File apk) throws IOException {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apk.getAbsolutePath(),
                PackageManager.GET_ACTIVITIES);
        if (info == null) {
            throw new IOException("not a package archive: " + apk);
        }
        return Collections.singletonList(new PlugInfo(info));
    }

    public void startActivity(Context from, PlugInfo plug, String activityName) {
        Intent intent = new Intent();
        intent.setClassName(plug.getPackageInfo().packageName, activityName);
        from.startActivity(intent);
    }
}
