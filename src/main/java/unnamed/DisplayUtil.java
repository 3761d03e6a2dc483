package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Pair;

public class DisplayUtil {

    /**
     * The display's width and height in pixels.
     */
    public static Pair<Integer, Integer> getResolution(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Pair<>(metrics.widthPixels, metrics.heightPixels);
    }
}
