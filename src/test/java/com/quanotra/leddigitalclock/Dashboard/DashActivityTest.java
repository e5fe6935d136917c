package com.quanotra.leddigitalclock.Dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lwp.led.night.digital.clock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashActivityTest {

    private static String label(Activity activity, int id) {
        return ((TextView) ((ViewGroup) activity.findViewById(id)).getChildAt(0)).getText().toString();
    }

    @Test
    public void launcherStartsDashboardWithFiveLabelledButtons() throws Exception {
        Activity dash = Host.launch();
        assertTrue(dash instanceof DashActivity);
        assertEquals("Settings", label(dash, R.id.txt_Setting));
        assertEquals("Set Wallpaper", label(dash, R.id.txt_Start));
        assertEquals("Rate", label(dash, R.id.txt_Rate));
        assertEquals("Share", label(dash, R.id.txt_share));
        assertEquals("More Apps", label(dash, R.id.txt_moreApp));
    }
}
