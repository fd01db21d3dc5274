// Replacement of the outside library com.waterfairy.utils (not served by any registry): written from the app's calls.
package com.waterfairy.utils;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Writes dimens.xml files that scale the "dpN" dimensions to other screen widths: in
 * values-w&lt;width&gt;dp, dpN is N * width / 360 dp, so layouts keep their proportions.
 */
public class DimenUtils {
    private static final String TAG = "DimenUtils";
    private static final int BASE_WIDTH = 360;
    private static final int MAX_DP = 720;

    /**
     * The usual screen widths in dp (a new list the caller may change).
     */
    public static List<Integer> getNormalList() {
        return new ArrayList<>(Arrays.asList(320, 360, 384, 392, 400, 411, 432, 480, 533, 592, 600, 640, 720, 768, 800, 960, 1024, 1280));
    }

    /**
     * Writes folder/values-w&lt;width&gt;dp/dimens.xml for each width.
     *
     * @return true when every file was written
     */
    public static boolean outFileNormal(String folder, List<Integer> widths) {
        boolean ok = true;
        for (Integer width : widths) {
            if (width == null || width <= 0) {
                continue;
            }
            File dir = new File(folder, "values-w" + width + "dp");
            if (!dir.exists() && !dir.mkdirs()) {
                ok = false;
                continue;
            }
            try (Writer writer = new OutputStreamWriter(new FileOutputStream(new File(dir, "dimens.xml")), "UTF-8")) {
                writer.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
                for (int dp = 1; dp <= MAX_DP; dp++) {
                    writer.write(String.format(Locale.US, "    <dimen name=\"dp%d\">%.2fdp</dimen>\n", dp, dp * width / (float) BASE_WIDTH));
                }
                writer.write("</resources>\n");
            } catch (IOException e) {
                Log.i(TAG, "outFileNormal " + dir + ": " + e);
                ok = false;
            }
        }
        return ok;
    }
}
