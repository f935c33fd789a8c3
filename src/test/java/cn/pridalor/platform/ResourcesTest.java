package cn.pridalor.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {
    @Test
    public void layoutsInflateWithThePinnedIds() {
        assertEquals(com.pellanex.bwtx.jm.R.layout.update_dialog, R.layout.update_dialog);
        assertEquals(com.pellanex.bwtx.jm.R.id.button_sure, R.id.button_sure);
        View view = View.inflate(RuntimeEnvironment.getApplication(), R.layout.update_dialog, null);
        assertNotNull(view.findViewById(com.pellanex.bwtx.jm.R.id.button_sure));
    }
}
