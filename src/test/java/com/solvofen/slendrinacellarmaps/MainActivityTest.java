/*
 * Checks that MainActivity, once set up, shows an alert dialog holding the gdpr_text_message
 * string and fills its list with three rows, each with an image drawable set and a numbered title.
 */
package com.solvofen.slendrinacellarmaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void showsGdprPopupAndThreeMaps() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // setup() creates, starts, resumes and shows the activity, so a popup found showing here
        // was shown while MainActivity started.
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(popup.isShowing());
        assertEquals(activity.getString(R.string.gdpr_text_message),
                ((TextView) popup.findViewById(android.R.id.message)).getText().toString());

        ListView list = activity.findViewById(R.id.listview);
        ListAdapter adapter = list.getAdapter();
        assertEquals(3, adapter.getCount());
        for (int i = 0; i < 3; i++) {
            View row = adapter.getView(i, null, list);
            assertNotNull(((ImageView) row.findViewById(R.id.imageIV)).getDrawable());
            TextView title = row.findViewById(R.id.titleTV);
            // Titles count from one while positions count from zero, so row 0 must read "Slendrina
            // The Cellar 1 Maps".
            assertEquals("Slendrina The Cellar " + (i + 1) + " Maps", title.getText().toString());
        }
    }
}
