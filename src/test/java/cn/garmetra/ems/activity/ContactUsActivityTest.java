package cn.garmetra.ems.activity;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.garmetra.ems.R;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ContactUsActivityTest {

    @Test
    public void opensUnderTheAboutUsTitle() {
        ContactUsActivity screen = Robolectric.buildActivity(ContactUsActivity.class).setup().get();

        assertEquals(screen.getString(R.string.aboutus),
                ((TextView) screen.findViewById(R.id.base_tv_title)).getText().toString());
    }
}
