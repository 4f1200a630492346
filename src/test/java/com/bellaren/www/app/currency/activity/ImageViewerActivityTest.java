/*
 * Opens ImageViewerActivity through its showPage entry from a bare Activity, then checks the
 * ViewPager and the index label against the list passed in. The start position is zero-based while
 * the label is one-based, so position 1 of three reads 2/3.
 */
package com.bellaren.www.app.currency.activity;

import static com.bellaren.www.app.AppHarness.idle;
import static com.bellaren.www.app.AppHarness.next;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Photos opened from a screen are shown one a page, from the one tapped, with their number. */
@RunWith(RobolectricTestRunner.class)
public class ImageViewerActivityTest {

    @Before
    public void setUp() {
        AppHarness.start();
    }

    // CO-10
    @Test
    public void thePhotosArePagedFromTheTappedOneWithTheirNumber() {
        // A plain Activity is enough as the caller; next then returns the viewer it started.
        Activity screen = Robolectric.setupActivity(Activity.class);
        ImageViewerActivity.showPage(screen, Arrays.asList("http://127.0.0.1:8686/img/a.png", "http://127.0.0.1:8686/img/b.png", "http://127.0.0.1:8686/img/c.png"), 1, true);
        ImageViewerActivity viewer = next(screen, ImageViewerActivity.class);
        ViewPager pages = viewer.findViewById(R.id.vp_image);
        TextView index = viewer.findViewById(R.id.tv_image_index);
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());
        assertEquals(View.VISIBLE, index.getVisibility());
        assertEquals("2/3", index.getText().toString());

        // Paging to position 2 shows in the label once idle has let the main looper run, giving
        // 3/3.
        pages.setCurrentItem(2);
        idle();
        assertEquals("3/3", index.getText().toString());
    }
}
