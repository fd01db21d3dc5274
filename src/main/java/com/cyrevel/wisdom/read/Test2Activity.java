/*
 * Writes a dimension list to a file on startup: it takes DimenUtils.getNormalList, appends 840 and
 * passes the list to DimenUtils.outFileNormal with the path /sdcard/text/dimens. A helper also
 * draws a bitmap centred on a light grey disc and saves the result as a PNG.
 */
package com.cyrevel.wisdom.read;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.waterfairy.utils.DimenUtils;
import com.waterfairy.utils.ImageUtils;
import com.cyrevel.wisdom.application.UMengAppCompateActivity;

import java.util.List;

public class Test2Activity extends UMengAppCompateActivity {
    private static final String TAG = "Test2Activity";
    private int size = 0;
    private int[] defaultResIds;
    RecyclerView.Adapter adapter = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        List<Integer> list = DimenUtils.getNormalList();
        list.add(840);
        DimenUtils.outFileNormal("/sdcard/text/dimens", list);
    }

    private void draw(int width, Bitmap srcBitmap, String filePath) {
        Bitmap bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        int srcWidth = srcBitmap.getWidth();
        int srcHeight = srcBitmap.getHeight();
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#e5e5e5"));
        paint.setAntiAlias(true);
        // The disc fills the square; with integer division a width of 101 puts its centre and
        // radius at 50.
        canvas.drawCircle(width / 2, width / 2, width / 2, paint);
        // Integer offsets centre the source: for width 100 and a 60x40 source it is drawn at (20,
        // 30); a source wider than width gets a negative offset and is clipped.
        canvas.drawBitmap(srcBitmap, (width - srcWidth) / 2, (width - srcHeight) / 2, null);
        String path = "/sdcard/test/mipmap/" + filePath;
        ImageUtils.saveBitmap(path, bitmap, Bitmap.CompressFormat.PNG, 90);
    }

}
