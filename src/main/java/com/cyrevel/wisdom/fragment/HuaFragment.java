/*
 * Runs a sketching screen: buttons set pen or eraser size and mode on mSketchView, undo or redo
 * it, open a background dialog, or tell an OnBackClickListener to leave or save. One popup layout,
 * built in onActivityCreated and reused by each PopupWindow, holds a color picker, a recent-color
 * grid and a size seek bar that feeds setSeekbarProgress. Background bitmaps from setBackGroung or
 * getBitmap are stored in bgBitmap and applied with bgPosition through message 1 on mHandler. The
 * fields set in onActivityCreated must exist before clicks or callbacks use them.
 */
package com.cyrevel.wisdom.fragment;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;
import com.waterfairy.glideTransformatin.CacheImgTransformation;
import com.waterfairy.utils.FileUtils;
import com.waterfairy.utils.ImageUtils;
import com.cyrevel.ui.CircleImageView;
import com.cyrevel.ui.SketchView;
import com.cyrevel.utils.ChoiceBgimgDialog;
import com.cyrevel.wisdom.adapter.ColorViewAdapter;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.im.OnBackClickListener;
import com.cyrevel.wisdom.im.OnClickSetBackGroundListener;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.dialog.EnsureDialog2;
import com.xujiaji.happybubble.BubbleDialog;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class HuaFragment extends BaseFragment implements OnClickSetBackGroundListener {

    @BindView(R.id.hua_pan_small)
    ImageView huaPanSmall;
    @BindView(R.id.hua_pan_middle)
    ImageView huaPanMiddle;
    @BindView(R.id.hua_pan_big)
    ImageView huaPanBig;
    @BindView(R.id.eraser_small)
    ImageView eraserSmall;
    @BindView(R.id.eraser_middle)
    ImageView eraserMiddle;
    @BindView(R.id.eraser_big)
    ImageView eraserBig;
    @BindView(R.id.hua_canvas)
    SketchView mSketchView;
    @BindView(R.id.reading_hua_eraser)
    ImageView eraser;
    @BindView(R.id.redo)
    ImageView redo;
    @BindView(R.id.bg_img)
    ImageView bgImg;
    /**
     * Last background bitmap received. mHandler reads it when message 1 arrives and skips the
     * update while it is null.
     */
    private Bitmap bgBitmap;
    @BindView(R.id.back)
    ImageView backImg;
    /**
     * The two progress fields hold the last raw seek bar values for stroke and eraser, not
     * clamped. size is the intrinsic width in pixels of the circle drawable and stands for
     * progress 100.
     */
    private int seekBarStrokeProgress, seekBarEraserProgress, size;
    private ColorPicker mColorPicker;
    private View popupLayout;
    private ImageView strokeImageView, eraserImageView;
    private RecyclerView rvColor;
    private ColorViewAdapter colorViewAdapter;
    /**
     * Recent colors shown in rvColor, newest first. The dismiss listener caps the list at six
     * entries.
     */
    private List<Integer> intList;
    /**
     * Picker color captured when the popup opens. On dismiss it is compared with the current color
     * to tell whether a new color was chosen.
     */
    private int oldColor;
    @BindView(R.id.reading_hua_color)
    CircleImageView readingHuaColor;
    /**
     * Read from the arguments in onCreate and handed to ChoiceBgimgDialog.
     */
    private String bookId;

    /**
     * Keeping bookId in the argument Bundle lets it survive when the system recreates the fragment
     * from its saved arguments.
     */
    public static HuaFragment newInstance(String bookId) {
        HuaFragment huaFragment = new HuaFragment();
        Bundle bundle = new Bundle();
        bundle.putString("bookId", bookId);
        huaFragment.setArguments(bundle);
        return huaFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the Bundle set by newInstance. A fragment created without arguments has no
        // Bundle to read here.
        bookId = getArguments().getString("bookId");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, the layout's root LayoutParams are not resolved against container. The
        // fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_reading_hua, null, false);
        // Fills the @BindView fields and the @OnClick routing through HuaFragment_ViewBinding.
        // Those fields stay null until this runs.
        ButterKnife.bind(this, view);
        return view;
    }

    private void initView() {
        switchModulerState(0);
        getResources();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // The dialog receives this fragment as its background listener together with bookId, and
        // is anchored below bgImg.
        bubbleDialog = new ChoiceBgimgDialog(getContext(), this, bookId);
        bubbleDialog.setPosition(BubbleDialog.Position.BOTTOM)
                .setClickedView(bgImg);

        readingHuaColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Argument 0 opens the popup for the stroke, so the seek bar edits stroke
                // progress.
                showPopup(view, 0);
            }
        });

        final LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
        // Inflated once and reused by every PopupWindow that showPopup creates, so the picker
        // state and views persist across openings.
        popupLayout = layoutInflater.inflate(R.layout.reading_hua_sketch_stroke, null);
        final LayoutInflater layoutInflater2 = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
        strokeImageView = popupLayout.findViewById(R.id.stroke_circle);
        rvColor = popupLayout.findViewById(R.id.rv_color);
        colorViewAdapter = new ColorViewAdapter(getContext(), R.layout.view_color);
        intList = new ArrayList<>();
        initImgAdapter(rvColor, colorViewAdapter);
        colorViewAdapter.setNewData(intList);

        // size must be read before setSeekbarProgress, which scales against it. strokeImageView
        // must also be found first, since the stroke call resizes it.
        size = getResources().getDrawable(R.drawable.circle).getIntrinsicWidth();
        // Seeds stroke progress 30 and eraser progress 50. With a size of 60 this gives diameters
        // of 18 and 30 pixels.
        setSeekbarProgress(30, 0);
        setSeekbarProgress(50, 1);
        mColorPicker = popupLayout.findViewById(R.id.stroke_color_picker);

        SVBar svBar = popupLayout.findViewById(R.id.svbar);
        mColorPicker.addSVBar(svBar);

        OpacityBar opacityBar = popupLayout.findViewById(R.id.opacitybar);
        mColorPicker.addOpacityBar(opacityBar);

        // Each picker color change goes straight to the sketch view. The recent-color list is only
        // updated when the popup is dismissed.
        mColorPicker.setOnColorChangedListener(new ColorPicker.OnColorChangedListener() {

            @Override
            public void onColorChanged(int color) {
                mSketchView.setStrokeColor(color);
            }
        });

        // Seeds the picker and its old-center swatch from the sketch view's stroke color as it is
        // before the next line applies the default.
        mColorPicker.setColor(mSketchView.getStrokeColor());
        mColorPicker.setOldCenterColor(mSketchView.getStrokeColor());
        mSketchView.setStrokeColor(Color.parseColor("#ff0000"));
    }

    /**
     * Set to false when a swatch was picked during the current popup. The dismiss listener then
     * skips adding the picker color and resets the flag to true.
     */
    private boolean choiceColor = true;

    private void initImgAdapter(RecyclerView rvColor, ColorViewAdapter colorViewAdapter) {
        // Three columns, so a full list of six recent colors fills two rows.
        rvColor.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rvColor.setHasFixedSize(true);
        rvColor.setAdapter(colorViewAdapter);
        colorViewAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clearing the flag stops the coming dismiss from also pushing the picker's color
                // into the list.
                choiceColor = false;
                // Items are the Integer colors stored in intList.
                int color = (int) adapter.getItem(position);
                readingHuaColor.setColorFilter(color);
                mSketchView.setStrokeColor(color);
            }
        });
    }

    void setAlpha(View view, final float alpha) { //alpha的值在0～1之间，1是不透明，0是完全透明
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {   //如果版本低于3.0
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, alpha);
            alphaAnimation.setFillAfter(true);            //如果不加这个，效果和setAlpha无区别，因为不调用了这个就自动变回来了
            view.startAnimation(alphaAnimation);                //view 是要改变的按钮
        } else {              //提供的API高于Android 3.0
            view.setAlpha(alpha);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void showPopup(View v, final int eraserOrStroke) {
        // Chooses which saved progress seeds the seek bar, and which size the seek bar edits.
        boolean isEraser = eraserOrStroke == 1;

        // Snapshot taken before the popup is shown. If the picker color is unchanged on dismiss,
        // intList is left alone.
        oldColor = mColorPicker.getColor();

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        PopupWindow popup = new PopupWindow(getActivity());
        popup.setContentView(popupLayout);

        // Fixed width in raw pixels, not scaled by density. The height follows the content.
        popup.setWidth(400);

        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);

        popup.dismiss();
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (choiceColor) {
                    if (mColorPicker.getColor() != oldColor) {
                        mColorPicker.setOldCenterColor(mColorPicker.getColor());
                        readingHuaColor.setColorFilter(mColorPicker.getColor());
                        // New colors go to the front. For example, the list [A,B,C,D,E,F] plus G
                        // becomes [G,A,B,C,D,E,F], and removing index 6 drops F to leave six. A
                        // color already in the list is added again, not moved.
                        intList.add(0, mColorPicker.getColor());
                        if (intList.size() > 6) {
                            intList.remove(6);
                        }
                        colorViewAdapter.notifyDataSetChanged();

                    }
                } else {
                    // Resets after a swatch pick so the next popup's dismiss can record picker
                    // colors again.
                    choiceColor = true;
                }

            }
        });
        // A non-null background lets touches outside the popup dismiss it, which is what triggers
        // the recent-color update.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.showAsDropDown(v);

        SeekBar seekbar = (SeekBar) popupLayout.findViewById(R.id.stroke_seekbar);
        // The listener is replaced on each opening so it captures this opening's eraserOrStroke.
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setSeekbarProgress(progress, eraserOrStroke);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Set after the listener is attached, so a value that differs from the bar's current
        // progress is applied again through setSeekbarProgress.
        seekbar.setProgress(isEraser ? seekBarEraserProgress : seekBarStrokeProgress);
    }

    /**
     * @param progress       sketch view progress
     * @param strokeOrEraser 0 for the stroke, otherwise the eraser
     */
    protected void setSeekbarProgress(int progress, int strokeOrEraser) {
        // Only the drawn size uses the clamped value. The raw progress is stored below, so 0 is
        // remembered as 0 but drawn as 1.
        int clampedProgress = progress;
        if (clampedProgress <= 1) {// at least one
            clampedProgress = 1;
        }
        // Example: size 60 and progress 25 give round(0.6 * 25) = 15 pixels.
        int layoutProgress = Math.round(size / 100f * clampedProgress);

        // The subtraction and division are integer math before rounding. Size 60 and diameter 15
        // give 45 / 2 = 22 on each side, 59 pixels in total.
        int margin = Math.round((size - layoutProgress) / 2);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(layoutProgress, layoutProgress);
        lp.setMargins(margin, margin, margin, margin);
        // Only the stroke preview circle is resized. The eraser branch just records its progress.
        if (strokeOrEraser == 0) {
            strokeImageView.setLayoutParams(lp);
            seekBarStrokeProgress = progress;
        } else {
            seekBarEraserProgress = progress;
        }
        // strokeOrEraser is passed through unchanged along with the pixel diameter.
        mSketchView.setSize(layoutProgress, strokeOrEraser);
    }

    /**
     * Notified on leaving and on saving. Both paths check it for null, so the fragment works
     * without one.
     */
    private OnBackClickListener onBackClickListener;

    public void setOnBackClickListener(OnBackClickListener onBackClickListener) {
        this.onBackClickListener = onBackClickListener;
    }

    private ChoiceBgimgDialog bubbleDialog;

    /**
     * Pen buttons set mode 0 with progress 12, 20 or 30, and eraser buttons set mode 1 with 10, 30
     * or 50. Each also marks its button through indexes 0 to 5.
     */
    @OnClick({R.id.bg_img, R.id.hua_pan_small, R.id.hua_pan_middle, R.id.hua_pan_big, R.id.eraser_small, R.id.eraser_middle, R.id.eraser_big, R.id.redo, R.id.next, R.id.back, R.id.save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bg_img:
                bubbleDialog.show();

                break;
            case R.id.hua_pan_small:
                mSketchView.setMode(0);
                setSeekbarProgress(12, 0);
                switchModulerState(0);
                break;
            case R.id.hua_pan_middle:
                mSketchView.setMode(0);
                setSeekbarProgress(20, 0);
                switchModulerState(1);
                break;
            case R.id.hua_pan_big:
                mSketchView.setMode(0);
                setSeekbarProgress(30, 0);
                switchModulerState(2);
                break;
            case R.id.eraser_small:
                mSketchView.setMode(1);
                setSeekbarProgress(10, 1);
                switchModulerState(3);
                break;
            case R.id.eraser_middle:
                mSketchView.setMode(1);
                setSeekbarProgress(30, 1);
                switchModulerState(4);
                break;
            case R.id.eraser_big:
                mSketchView.setMode(1);
                setSeekbarProgress(50, 1);
                switchModulerState(5);
                break;
            case R.id.next:
                // The next id triggers redo, and the redo id triggers undo.
                mSketchView.redo();
                break;
            case R.id.redo:
                mSketchView.undo();
                break;
            case R.id.back:
                // A null bitmap from the sketch view leaves at once. Any bitmap makes the user
                // confirm first.
                if (mSketchView.getBitmap() == null) {

                    if (onBackClickListener != null) {
                        onBackClickListener.onBackClick();
                    }
                } else {
                    // The dialog warns that the work is unsaved and offers cancel and don't-save
                    // choices.
                    new EnsureDialog2(getContext(), R.layout.dialog_update_txt_center, "提示", "你的作品还未保存，确定离开吗？", "取消", "不保存", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Only the positive button leaves; any other button just closes the dialog.
                            if (which == DialogInterface.BUTTON_POSITIVE) {

                                if (onBackClickListener != null) {
                                    onBackClickListener.onBackClick();
                                }
                            }

                        }
                    }).show();
                }

                break;
            case R.id.save:
                // Only notifies the listener. The image file itself is written by getBitmapPath.
                if (onBackClickListener != null) {
                    onBackClickListener.saveClick();
                }
                break;
            default:
                break;
        }
    }

    // 0-2 select the pen sizes, 3-5 the eraser sizes
    private void switchModulerState(int moduler) {
        // All six buttons are cleared first so exactly one stays selected. An index outside 0 to 5
        // leaves none selected.
        huaPanSmall.setSelected(false);
        huaPanMiddle.setSelected(false);
        huaPanBig.setSelected(false);
        eraserSmall.setSelected(false);
        eraserMiddle.setSelected(false);
        eraserBig.setSelected(false);
        switch (moduler) {
            case 0:
                huaPanSmall.setSelected(true);
                break;
            case 1:
                huaPanMiddle.setSelected(true);
                break;
            case 2:
                huaPanBig.setSelected(true);
                break;
            case 3:
                eraserSmall.setSelected(true);
                break;
            case 4:
                eraserMiddle.setSelected(true);
                break;
            case 5:
                eraserBig.setSelected(true);
                break;
            default:
                break;
        }
    }


    /**
     * Writes a PNG only when at least one path exists, under a new file name in the FileUtils
     * cache folder, and returns that path. With no paths it writes nothing and returns an empty
     * string.
     */
    public String getBitmapPath() {
        ArrayList<Pair<Path, Paint>> paths = mSketchView.getPaths();
        if (paths != null && paths.size() != 0) {
            Bitmap bitmap = mSketchView.getBitmap();
            String bgpath = FileUtils.getCache(2, 2) + "/" + FileUtils.createFileName(".png");
            ImageUtils.saveBitmap(bgpath, bitmap);
            return bgpath;
        }
        return "";
    }

    @Override
    public void setBackGroung(String icon) {

        // The first load skips the disk cache and targets 100 by 100 pixels. The transformation's
        // callback receives the bitmap, which is stored and applied through message 1.
        Glide.with(getActivity()).load(icon).diskCacheStrategy(DiskCacheStrategy.NONE).transform(new CacheImgTransformation(getActivity(), new CacheImgTransformation.OnGetBitmapListener() {
            @Override
            public void onGetBitmap(Bitmap bitmap) {
                bgBitmap = bitmap;
                Log.i("sketchtag7", bitmap.getWidth() + "");
                mHandler.sendEmptyMessage(1);
            }
        })).into(100, 100);
        // A second load of the same icon only updates the bgImg thumbnail.
        Glide.with(getActivity()).load(icon).into(bgImg);
    }

    /**
     * Created with the fragment, so it runs on the thread that constructed it. Posting message 1
     * moves background updates to that thread from the Glide callback or from getBitmap.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {

            if (message.what == 1) {
                if (bgBitmap != null) {
                    mSketchView.setBackgroundBitmap(getActivity(), bgBitmap, bgPosition);
                }
            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });
    /**
     * Position passed with every background update until setBackGroungLocation changes it.
     */
    private int bgPosition = 2;

    @Override
    public void setBackGroungLocation(int location) {
        // Re-applies the stored bitmap with the new position. Nothing changes on screen before a
        // bitmap exists.
        bgPosition = location;
        mHandler.sendEmptyMessage(1);
    }

    /**
     * Blocks while downloading. Any failure leaves bitmap null, so the message then changes
     * nothing. A missing content length gives -1, and the default buffer size is then used. A
     * non-HTTP URL fails the cast and ends in the catch.
     */
    public void getBitmap(final String url) {
        // Runs entirely on the caller's thread. Only applying the result moves to mHandler's
        // thread.
        Bitmap bitmap = null;
        URL imgUrl;
        URLConnection conn = null;
        InputStream is = null;
        try {
            imgUrl = new URL(url);
            conn = imgUrl.openConnection();
            int file = ((HttpURLConnection) conn).getContentLength();
            conn.connect();
            is = conn.getInputStream();
            // Sizing the buffer to the content length lets the whole image fit in one buffer.
            BufferedInputStream bis = file > 0 ? new BufferedInputStream(is, file) : new BufferedInputStream(is);
            bitmap = BitmapFactory.decodeStream(bis);
            bis.close();
            is.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn instanceof HttpURLConnection) {
                ((HttpURLConnection) conn).disconnect();
            }
        }

        Message msg = new Message();
        // Overwrites bgBitmap, so a failed download also clears the stored background for later
        // position changes.
        bgBitmap = bitmap;
        msg.what = 1;
        mHandler.sendMessage(msg);
    }

}
