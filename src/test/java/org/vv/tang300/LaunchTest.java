/*
 * Finds the one activity that the package manager lists for a MAIN/LAUNCHER intent inside the
 * app's own package, loads that class by name and runs it through Robolectric's create, start and
 * resume steps with the same intent. It then walks the activity window's view tree, and the tree
 * of each dialog that Robolectric recorded as shown, depth first. Along the way it prints every
 * visible non-empty text, so the output lists what the first screen shows, in layout order.
 */
package org.vv.tang300;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the program as Android does, at the manifest's launcher activity, and prints what its
 * first screen shows: {@code mvn -B -q test -Dtest=LaunchTest}.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launch() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        // Exactly one launcher entry is required. With zero or two entries the class to start
        // would be ambiguous, so the test stops here rather than picking one.
        assertEquals(1, found.size());
        String name = found.get(0).activityInfo.name;
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        // setClassName makes the implicit launcher intent explicit for the resolved class, so
        // getIntent() inside the activity returns what a real launch would deliver. setup() runs
        // create, start, postCreate, resume and makes the activity visible.
        Activity activity = Robolectric.buildActivity(type, launcher.setClassName(launcher.getPackage(), name)).setup().get();
        System.out.println("== " + name);
        print(activity.getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView());
        }
    }

    private static void print(View view) {
        // Returning here also skips every child, so a hidden container hides its whole subtree.
        // GONE and INVISIBLE views are treated alike.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
