/*
 * Exercises KeyProvider through the ContentResolver, as any other component would. A key/value row
 * is inserted, its MIME type read, then updated, queried and deleted. Any URI other than
 * CONTENT_URI is refused with IllegalArgumentException by each of the four operations.
 */
package com.solsatra.android.ANMP.GloftFVHM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class KeyProviderTest {

    @Test
    public void keysAreInsertedQueriedUpdatedAndDeleted() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put("key", "udid");
        values.put("value", "abc");
        Uri row = resolver.insert(KeyProvider.CONTENT_URI, values);
        // The first insert into the empty table returns row id 1, appended to CONTENT_URI.
        assertEquals(KeyProvider.CONTENT_URI + "/1", row.toString());
        assertEquals(KeyProvider.MIME_TYPE, resolver.getType(KeyProvider.CONTENT_URI));

        values.put("value", "def");
        // The selection "key=?" with the arg "udid" matches the one row, so update reports 1.
        assertEquals(1, resolver.update(KeyProvider.CONTENT_URI, values, "key=?", new String[] { "udid" }));
        try (Cursor cursor = resolver.query(KeyProvider.CONTENT_URI, new String[] { "value" }, "key=?", new String[] { "udid" }, null)) {
            cursor.moveToFirst();
            assertEquals("def", cursor.getString(0));
        }
        assertEquals(1, resolver.delete(KeyProvider.CONTENT_URI, "key=?", new String[] { "udid" }));
        // A null projection and selection read every row, and none are left after the delete.
        try (Cursor cursor = resolver.query(KeyProvider.CONTENT_URI, null, null, null, null)) {
            assertEquals(0, cursor.getCount());
        }

        // Same authority, unknown path: this is the case all four operations must reject.
        Uri unknown = Uri.parse("content://com.solsatra.android.ANMP.GloftFVHM.KeyProvider/other");
        assertThrows(IllegalArgumentException.class, () -> resolver.query(unknown, null, null, null, null));
        assertThrows(IllegalArgumentException.class, () -> resolver.insert(unknown, values));
        assertThrows(IllegalArgumentException.class, () -> resolver.update(unknown, values, null, null));
        assertThrows(IllegalArgumentException.class, () -> resolver.delete(unknown, null, null));
    }
}
