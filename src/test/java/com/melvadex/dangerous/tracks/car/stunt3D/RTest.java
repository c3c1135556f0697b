/*
 * Robolectric tests check the app's generated resources against what Android resolves at runtime.
 * They check that every id in both R classes maps back to its own type and name, and that the
 * manifest's application entry carries the expected label, icon, banner, theme and Play services
 * version. They also check that both themes hide the title and fill the screen, with only one of
 * them translucent, and that the LoadingImageView styleable parses its three attributes. All tests
 * share the application context and its Resources, taken when the test instance is built.
 */
package com.melvadex.dangerous.tracks.car.stunt3D;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources resources = context.getResources();

    @Test
    public void everyIdNamesItsResource() throws Exception {
        // Each nested class of an R class is one resource type (string, drawable, styleable…), and
        // its fields are the ids of that type.
        for (Class<?> r : new Class<?>[] {R.class, com.melvadex.dangerous.tracks.car.stunt3D.resources.R.class}) {
            for (Class<?> type : r.getClasses()) {
                for (var field : type.getFields()) {
                    // Skips non-int fields, such as the styleable int[] arrays.
                    if (field.getType() != int.class) continue;
                    String name = type.getSimpleName();
                    int id = field.getInt(null);
                    // Styleable int fields are indexes into the LoadingImageView array, not ids.
                    // The index is swapped for the attribute id found at that position, so
                    // LoadingImageView_circleCrop is expected to resolve to attr/circleCrop.
                    if (name.equals("styleable")) {
                        name = "attr";
                        id = ((int[]) type.getField("LoadingImageView").get(null))[id];
                    }
                    // Dots in resource names become underscores in R field names, so entry
                    // UnityThemeSelector.Translucent matches field UnityThemeSelector_Translucent.
                    assertEquals(name + "/" + field.getName().replace("LoadingImageView_", ""),
                            resources.getResourceTypeName(id) + "/" + resources.getResourceEntryName(id).replace('.', '_'));
                }
            }
        }
    }

    @Test
    public void manifestDeclaresTheApp() throws Exception {
        // GET_META_DATA is needed for app.metaData to be filled in.
        var app = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        assertEquals(R.class.getPackage().getName(), app.packageName);
        assertArrayEquals(new int[] {R.string.app_name, R.drawable.app_icon, R.drawable.app_banner, R.style.UnityThemeSelector,
                resources.getInteger(R.integer.google_play_services_version)},
                new int[] {app.labelRes, app.icon, app.banner, app.theme, app.metaData.getInt("com.google.android.gms.version")});
    }

    @Test
    public void themesAreFullScreenWithoutTitle() {
        int[] styles = {R.style.UnityThemeSelector, R.style.UnityThemeSelector_Translucent};
        // Index 1 is the Translucent style, so only it expects windowIsTranslucent to be true.
        for (int i = 0; i < 2; i++) {
            var theme = resources.newTheme();
            theme.applyStyle(styles[i], true);
            var a = theme.obtainStyledAttributes(new int[] {
                    android.R.attr.windowNoTitle, android.R.attr.windowIsTranslucent, android.R.attr.windowFullscreen});
            assertArrayEquals(new boolean[] {true, i == 1, true},
                    new boolean[] {a.getBoolean(0, false), a.getBoolean(1, false), a.getBoolean(2, false)});
        }
    }

    @Test
    public void loadingImageViewReadsItsAttributes() {
        String[] adjust = {"none", "adjust_width", "adjust_height"};
        // The assertion needs the enum values none, adjust_width and adjust_height to be 0, 1 and
        // 2, in array order.
        for (int i = 0; i < 3; i++) {
            var a = context.obtainStyledAttributes(Robolectric.buildAttributeSet()
                    .addAttribute(R.attr.imageAspectRatioAdjust, adjust[i])
                    .addAttribute(R.attr.imageAspectRatio, "1.5")
                    .addAttribute(R.attr.circleCrop, "true").build(), R.styleable.LoadingImageView);
            assertEquals(i, a.getInt(R.styleable.LoadingImageView_imageAspectRatioAdjust, -1));
            assertEquals(1.5f, a.getFloat(R.styleable.LoadingImageView_imageAspectRatio, 0), 0);
            assertEquals(true, a.getBoolean(R.styleable.LoadingImageView_circleCrop, false));
        }
    }
}
