/*
 * Reads src/main/res/values/public.xml, relative to the working directory, and matches each
 * self-closing public entry that has a type, a name and a hex id. It resolves each id in the built
 * resources and checks that the resource type and entry name match the entry's. The test fails if
 * no entry matches at all.
 */
package com.landalin.juice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Every id that res/values/public.xml pins is the resource of that type and name in the APK. */
@RunWith(RobolectricTestRunner.class)
public class PinnedIdsTest {
    @Test
    public void eachPinnedIdResolvesToItsResource() throws Exception {
        String xml = new String(Files.readAllBytes(Paths.get("src/main/res/values/public.xml")), "UTF-8");
        // The pattern needs the attributes in type, name, id order, word characters only in type
        // and name, and a lower-case hex id directly followed by the closing slash.
        Matcher m = Pattern.compile("<public type=\"(\\w+)\" name=\"(\\w+)\" id=\"0x([0-9a-f]+)\"/>").matcher(xml);
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int count = 0;
        while (m.find()) {
            // Parsed as a long and then cast, because an id with its top bit set is too large for
            // Integer.parseInt yet still fits 32 bits; ffffffff parses to 4294967295 and casts to
            // -1.
            int id = (int) Long.parseLong(m.group(3), 16);
            String what = m.group(1) + "/" + m.group(2);
            assertEquals(what, m.group(1), res.getResourceTypeName(id));
            assertEquals(what, m.group(2), res.getResourceEntryName(id));
            count++;
        }
        // Keeps the loop from passing vacuously when no entry matches.
        assertTrue("public.xml pins nothing", count > 0);
    }
}
