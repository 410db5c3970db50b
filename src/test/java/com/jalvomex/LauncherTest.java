/*
 * Robolectric test that gets the launch intent from the package manager, checks that it names
 * StudioVideoActivity, runs that activity through setup, then checks that each folder FileUtils
 * names exists.
 */
package com.jalvomex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jalvomex.activities.StudioVideoActivity;
import com.jalvomex.media.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * Starts the app as a launcher would: the MAIN/LAUNCHER activity that the manifest names. The README's
 * start command runs this.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherOfTheManifestOpensTheStudioWithTheAppFolders() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Null if the manifest declares no MAIN/LAUNCHER activity; the next line would then throw
        // and fail the test.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(StudioVideoActivity.class.getName(), launch.getComponent().getClassName());

        // Loaded by name from the intent, so the test starts whatever the manifest names.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible, so any of those callbacks
        // can have made the folders.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        assertTrue(activity instanceof StudioVideoActivity);
        for (String dir : new String[]{FileUtils.getCacheDirPath(), FileUtils.getTempDirPath(), FileUtils.getVideoTempDirPath(),
                FileUtils.getExportDirPath(), FileUtils.getMaterialDirPath(), FileUtils.getFramesDirPath()}) {
            // The path is the failure message, so a failure names the missing folder.
            assertTrue(dir, new File(dir).isDirectory());
        }
    }
}
