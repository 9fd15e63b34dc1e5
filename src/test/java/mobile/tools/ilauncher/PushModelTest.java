/*
 * Checks that PushModel reads and writes a Parcel in the same field order. A parcel is built by
 * hand and read into a model, and the model is written back out, so the two byte arrays must match
 * exactly.
 */
package mobile.tools.ilauncher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushModelTest {
    @Test
    public void parcelRoundTripKeepsEveryField() {
        Parcel in = Parcel.obtain();
        for (int i = 0; i < 10; i++)
            in.writeString("field " + i);
        // The test expects this int to make isCustom() return true.
        in.writeInt(1);
        for (int i = 0; i < 4; i++)
            in.writeString("url " + i);
        in.writeInt(320);
        in.writeInt(240);
        in.writeInt(5);
        byte[] written = in.marshall();
        // Rewinds after marshall() so createFromParcel reads from the first string.
        in.setDataPosition(0);
        PushModel model = PushModel.CREATOR.createFromParcel(in);
        assertTrue(model.isCustom());
        assertEquals("url 0", model.getAction());

        Parcel out = Parcel.obtain();
        model.writeToParcel(out, 0);
        assertArrayEquals(written, out.marshall());
    }
}
