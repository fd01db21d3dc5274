/*
 * Gathers the page recordings in "recordDir", uploads them one after another through QiNiuManger,
 * and then posts the book, score, text and uploaded addresses to book/saveBookRecord. The
 * submitting flag and the loading dialog cover that whole chain. On any upload or save error,
 * failed clears both so the user can tap submit again. recordUrls grows in the TreeMap's page
 * order, which is how saveRecord pairs each address with its page. Sharing stays disabled until
 * the save returns code "0", because only then are recordId and the addresses known.
 */
package com.cyrevel.wisdom.read;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.waterfairy.utils.ToastUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.config.RetrofitConfig;
import com.cyrevel.wisdom.entry.BaseEntry;
import com.cyrevel.wisdom.im.PostJsonObjectEntryCallBack;
import com.cyrevel.wisdom.structure.dialog.LoadingDialog;
import com.cyrevel.wisdom.structure.qiniu.QiNiuManger;
import com.cyrevel.wisdom.structure.share.bean.ShareBean;
import com.cyrevel.wisdom.structure.utils.zuopin.ShareTool;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 提交配音并分享：把录好的每一页（recordDir 下的 record&lt;页&gt;.mp3）上传，再把这次配音存到服务器
 * （book/saveBookRecord：书、平均分、说的话和每页录音的地址），之后可以分享出去。
 * The score shows only when the dubbing page allows it (showScore: VIP or a paid album).
 */
public class DubShareActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Only names of the form record<digits>.mp3 match, such as record3.mp3; the captured digits
     * become the page key.
     */
    private static final Pattern RECORD_NAME = Pattern.compile("record(\\d+)\\.mp3");

    private String bookId;
    private String userId;
    private String bookName;
    private String bookIcon;
    private int recordScore;
    private boolean isLandscape;
    /** Page index to recording, in page order. */
    private final TreeMap<Integer, File> records = new TreeMap<>();
    /**
     * Uploaded addresses, where index i belongs to the i-th page of records in key order. The list
     * is cleared at the start of each submit.
     */
    private final List<String> recordUrls = new ArrayList<>();
    private TextView submitView;
    private TextView shareView;
    private EditText contentView;
    private LoadingDialog loadingDialog;
    /**
     * This is true from submit until success or failed, so further taps on submit during an upload
     * chain are ignored.
     */
    private boolean submitting;
    /**
     * The server id of the saved record, read from the success reply and passed on in the share.
     */
    private String recordId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The orientation defaults to landscape when the extra is absent, and the same flag is
        // later passed to the share.
        isLandscape = getIntent().getBooleanExtra("isLandscape", true);
        setRequestedOrientation(isLandscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_dub_submit);
        bookId = getIntent().getStringExtra("bookId");
        userId = getIntent().getStringExtra("userId");
        bookName = getIntent().getStringExtra("bookName");
        bookIcon = getIntent().getStringExtra("bookIcon");
        recordScore = getIntent().getIntExtra("recordScore", 0);
        // This must run before the page-count text below, which reads records.size().
        findRecords(getIntent().getStringExtra("recordDir"));

        ((TextView) findViewById(R.id.dub_share_book_name)).setText(bookName);
        Glide.with(this).load(getIntent().getStringExtra("bookImgUrl")).into((ImageView) findViewById(R.id.dub_share_cover));
        ((TextView) findViewById(R.id.dub_share_pages)).setText("已配音" + records.size() + "页");
        TextView scoreView = findViewById(R.id.dub_share_score);
        // The score is shown only when the caller sets "showScore"; otherwise its view is removed
        // from the layout.
        if (getIntent().getBooleanExtra("showScore", false)) {
            scoreView.setText("平均得分 " + recordScore);
        } else {
            scoreView.setVisibility(View.GONE);
        }
        contentView = findViewById(R.id.dub_share_text);
        submitView = findViewById(R.id.dub_share_submit);
        shareView = findViewById(R.id.dub_share_share);
        submitView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        // Share stays disabled until saveRecord succeeds, since recordId and recordUrls are only
        // complete then.
        shareView.setEnabled(false);
        findViewById(R.id.dub_share_back).setOnClickListener(this);
        loadingDialog = new LoadingDialog(this);
    }

    private void findRecords(String recordDir) {
        // A null dir, or a path that is not a listable directory, leaves files null, so records
        // stays empty and submit only shows a toast.
        File[] files = recordDir == null ? null : new File(recordDir).listFiles();
        if (files != null) {
            for (File file : files) {
                Matcher matcher = RECORD_NAME.matcher(file.getName());
                if (matcher.matches()) {
                    // Keys are parsed numbers, so record1.mp3 and record01.mp3 both map to page 1
                    // and only the later one listed is kept.
                    records.put(Integer.parseInt(matcher.group(1)), file);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dub_share_back:
                finish();
                break;
            case R.id.dub_share_submit:
                submit();
                break;
            case R.id.dub_share_share:
                share();
                break;
        }
    }

    private void submit() {
        if (submitting) {
            return;
        }
        if (records.isEmpty()) {
            ToastUtils.show("还没有录音哦");
            return;
        }
        submitting = true;
        loadingDialog.show();
        // Clearing here means a retry after a failure uploads every page again from the first.
        recordUrls.clear();
        uploadNext();
    }

    /**
     * Uploads the recordings one after another, then saves the dubbing.
     */
    private void uploadNext() {
        // The chain ends when every page has an address; records does not change after onCreate,
        // so the counts always meet.
        if (recordUrls.size() == records.size()) {
            saveRecord();
            return;
        }
        // The next file is the one at index recordUrls.size() in page order: with pages {0, 2, 5}
        // and two addresses already stored, this picks record5.mp3.
        File file = new ArrayList<>(records.values()).get(recordUrls.size());
        QiNiuManger.getInstance().uploadFile(file.getAbsolutePath(), new QiNiuManger.UploadListener() {
            @Override
            public void onUploadStart(String path) {
            }

            @Override
            public void onUploading(double percent) {
            }

            @Override
            public void onUploadSuccess(String path, String fileName, final String url) {
                // The listener may be called off the main thread, so the result is posted back;
                // recordUrls and the next upload are then only touched on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recordUrls.add(url);
                        uploadNext();
                    }
                });
            }

            @Override
            public void onUploadError(String path, final String error) {
                // An upload error stops the chain at that page; any empty error text is replaced
                // with a generic message.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        failed(TextUtils.isEmpty(error) ? "上传失败" : error);
                    }
                });
            }
        });
    }

    private void saveRecord() {
        JsonArray recordContent = new JsonArray();
        int i = 0;
        // TreeMap keys come back in ascending order, the same order the uploads used. The page
        // number is sent one-based, so record0.mp3 becomes pageNo "1".
        for (Integer page : records.keySet()) {
            JsonObject pageRecord = new JsonObject();
            pageRecord.addProperty("pageNo", String.valueOf(page + 1));
            pageRecord.addProperty("recordUrl", recordUrls.get(i++));
            recordContent.add(pageRecord);
        }
        Map<String, String> params = new HashMap<>();
        // The same user id is sent as both operatorId and userId.
        params.put("operatorId", userId);
        params.put("userId", userId);
        params.put("bookId", bookId);
        params.put("score", String.valueOf(recordScore));
        params.put("content", getContent());
        params.put("recordContent", recordContent.toString());
        new BaseEntry(this, new PostJsonObjectEntryCallBack() {
            @Override
            public void postJsonObjectFinish(String code, String message, JSONObject jsonObject) {
                // Any code other than "0" counts as a failure, and the server's message is shown.
                if (!"0".equals(code)) {
                    failed(message);
                    return;
                }
                submitting = false;
                loadingDialog.dismiss();
                // The record id is read from the "record" object of the reply and is needed by
                // share.
                recordId = jsonObject.optJSONObject("record").optString("id");
                // Submit is locked after success, so the same dubbing cannot be saved twice from
                // this page.
                submitView.setEnabled(false);
                submitView.setText("已提交");
                shareView.setEnabled(true);
                ToastUtils.show("提交成功");
            }
        }).postUrl(RetrofitConfig.NORMAL_URL, "book/saveBookRecord", params, "record");
    }

    private void failed(String message) {
        submitting = false;
        loadingDialog.dismiss();
        ToastUtils.show(message);
    }

    private String getContent() {
        String content = contentView.getText().toString().trim();
        // Empty or blank text falls back to a sentence naming the book, so the server and the
        // share always get some content.
        return TextUtils.isEmpty(content) ? "我给《" + bookName + "》配了音，快来听听吧" : content;
    }

    private void share() {
        ShareBean shareBean = new ShareBean(ShareBean.TYPE_SHARE_ZUO_PIN_PEI_YIN);
        shareBean.setUserId(userId);
        shareBean.setBookId(bookId).setBookName(bookName).setBookIcon(bookIcon).setRecordId(recordId)
                .setFileUrl(recordUrls.get(0));
        shareBean.setFileType(RetrofitConfig.audioType);
        shareBean.setShareText(getContent());
        shareBean.setAcross(isLandscape);
        // The share result is not acted on; the page stays open either way.
        new ShareTool().share(this, isLandscape, shareBean, new ShareTool.ShareListener() {
            @Override
            public void onShare(boolean isSuccess) {
            }
        });
    }
}
