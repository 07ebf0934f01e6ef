/*
 * Checks under Robolectric that the app's compiled resources resolve as expected: every generated
 * id maps back to its own type and name, and strings, plurals, arrays, colours, themes, a drawable
 * and a raw file load with known values. All tests share one application Context and its
 * Resources, taken when each test instance is built; only the theme test changes that context's
 * theme.
 */
package cn.milalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources res = context.getResources();

    @Test
    public void everyIdOfRNamesItsOwnResource() throws IllegalAccessException {
        int count = 0;
        // Each nested class of R is walked by reflection, each static int field is read with
        // getInt(null), and getResourceName must give "package:type/name", e.g. R.string.smssdk_ok
        // gives "cn.milalia:string/smssdk_ok".
        for (Class<?> type : R.class.getClasses()) {
            for (Field field : type.getFields()) {
                String expected = "cn.milalia:" + type.getSimpleName() + "/" + field.getName();
                assertEquals(expected, res.getResourceName(field.getInt(null)));
                count++;
            }
        }
        // The total pins the number of ids, so adding or removing any resource fails this test
        // until the number is updated.
        assertEquals(662, count);
    }

    @Test
    public void stringsLoadPlainAndFormatted() {
        assertEquals("OK", res.getString(R.string.smssdk_ok));
        // The second argument fills the format placeholder of srec_share_to_x.
        assertEquals("Share to WeChat", res.getString(R.string.srec_share_to_x, res.getString(R.string.ssdk_wechat)));
        assertEquals("Error 457", res.getString(R.string.smssdk_error_desc_457));
    }

    @Test
    public void pluralsChooseTheQuantity() {
        // The quantity picks the plural form and the trailing argument fills the number, so 1
        // selects the singular text and 5 the other form.
        assertEquals("1 day ago", res.getQuantityString(R.plurals.srec_before_x_days, 1, 1));
        assertEquals("5 days ago", res.getQuantityString(R.plurals.srec_before_x_days, 5, 5));
    }

    @Test
    public void countryGroupsHoldNameAndCodeUnderTheirLetter() {
        String[] group = res.getStringArray(R.array.smssdk_country_group_c);
        assertTrue(Arrays.asList(group).contains("China,86"));
        for (String item : group) {
            // Each entry must be a name starting with C, a comma, then only digits, e.g.
            // "China,86"; the item itself is the failure message.
            assertTrue(item, item.matches("C[^,]*,[0-9]+"));
        }
        // The X group exists but holds no entries.
        assertEquals(0, res.getStringArray(R.array.smssdk_country_group_x).length);
    }

    @Test
    public void colourLoads() {
        // Colours come back as ARGB ints: opaque white has every bit set, transparent has none.
        assertEquals(0xffffffff, res.getColor(R.color.smssdk_white, null));
        assertEquals(0x00000000, res.getColor(R.color.smssdk_transparent, null));
    }

    @Test
    public void themesApplyToAContext() {
        int[] floating = {android.R.attr.windowIsFloating};
        context.setTheme(R.style.AppTheme);
        TypedArray app = context.obtainStyledAttributes(floating);
        // The default passed to getBoolean is the opposite of the expected value, so a theme
        // lacking the attribute fails rather than passing by default.
        assertFalse(app.getBoolean(0, true));
        app.recycle();
        context.setTheme(R.style.smssdk_DialogStyle);
        TypedArray dialog = context.obtainStyledAttributes(floating);
        assertTrue(dialog.getBoolean(0, false));
        dialog.recycle();
    }

    @Test
    public void drawableLoads() {
        assertTrue(res.getDrawable(R.drawable.ssdk_logo, null) instanceof BitmapDrawable);
    }

    @Test
    public void pinyinTableReadsFromRaw() throws Exception {
        // UTF-8 is given explicitly so the Chinese first line decodes the same under any platform
        // default charset; the reader closes the raw stream.
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(res.openRawResource(R.raw.smssdk_pydb), StandardCharsets.UTF_8))) {
            assertEquals("中 zhong", reader.readLine());
        }
    }
}
