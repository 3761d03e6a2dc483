/*
 * Inflates the activity_after_splash layout under Robolectric, finds its start button, and checks
 * that each padding side equals the layout's padding plus the inset for that side and that the
 * button's background is a RippleBackground.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.garrotec.player.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MaterialButtonTest {

    @Test
    public void insetsWidenThePaddingAndTheBackgroundIsTheRipple() {
        ViewGroup layout = (ViewGroup) LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.activity_after_splash, null);
        MaterialButton button = layout.findViewById(R.id.start_button);
        // the layout gives padding 16dp/8dp and insets 6dp/4dp
        assertEquals(dp(16 + 6), button.getPaddingStart());
        assertEquals(dp(8 + 4), button.getPaddingTop());
        assertEquals(dp(16 + 6), button.getPaddingEnd());
        assertEquals(dp(8 + 4), button.getPaddingBottom());
        assertTrue(button.getBackground() instanceof RippleBackground);
    }

    /**
     * Converts dp to whole pixels with the test application's display metrics, and the cast drops
     * any fraction, so dp(16 + 6) converts 22 at once rather than adding two separately rounded
     * values.
     */
    private static int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                RuntimeEnvironment.getApplication().getResources().getDisplayMetrics());
    }
}
