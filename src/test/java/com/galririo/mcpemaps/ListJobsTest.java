package com.galririo.mcpemaps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListJobsTest {

    private static String row(ListView lv, int position, int id) {
        View row = lv.getAdapter().getView(position, null, lv);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void startShowsTheFeedsRows() throws Exception {
        MHDListActivity list = App.start();
        ListView lv = list.findViewById(R.id.listView);
        assertEquals(4, lv.getAdapter().getCount());
        assertEquals("Sky Castle", row(lv, 0, R.id.title));
        assertEquals("Map Type: Survival", row(lv, 1, R.id.date));
        assertEquals("", row(lv, 3, R.id.title));
    }
}
