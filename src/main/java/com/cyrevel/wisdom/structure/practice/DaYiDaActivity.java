/*
 * Runs a one-question-at-a-time quiz for an image book. The book config arrives in the intent, its
 * id is sent to AnswerEntry, and the returned topics fill a pager of question fragments. The
 * answer button drives a two-step cycle held in doState: submit with a right or wrong sound, then
 * advance. After the last topic it opens DaYiDaResultActivity with the config and topic list, then
 * closes itself.
 */
package com.cyrevel.wisdom.structure.practice;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.waterfairy.utils.AssetsUtils;
import com.cyrevel.media.MediaManger;
import com.cyrevel.ui.NoScrollViewPager;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.MD5Util;
import com.cyrevel.utils.PlayAudioRecordBottomBoardManager;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.AttachBean;
import com.cyrevel.wisdom.bean.ImageBookConfigBean;
import com.cyrevel.wisdom.entry.AnswerEntry;
import com.cyrevel.wisdom.read.BrowseImageFileActivity;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.practice.bean.TopicBean;
import com.cyrevel.wisdom.structure.practice.bean.TopicResult;
import com.cyrevel.wisdom.structure.practice.fragment.PracticeBaseFragment;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DaYiDaActivity extends BaseActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener, AnswerEntry.GetExamListListener {

	@BindView(R.id.answer_vp)
	NoScrollViewPager doPracticeViewPager;
	@BindView(R.id.answer_button)
	Button answerButton;
	@BindView(R.id.answer_close)
	ImageView answerClose;
	@BindView(R.id.answer_count)
	TextView answerCount;
	/**
	 * Index of the topic on screen; changeTopic and onPageSelected keep it in step with the pager.
	 */
	private int currentPage = 0;
	private List<TopicBean> topicBeanList = new ArrayList<TopicBean>();
	private DoHomeworkFragmentViewPagerAdapter viewPageAdapter;
	private List<TopicResult> topicResultList = new ArrayList<TopicResult>();

	private PracticeBaseFragment currentFragment;

	private TopicBean currentTopic;
	private boolean selectWrong = false;

	private boolean resetNowPageNumber = false;
	private boolean isShowTranslation = true;

	private int undoTopicIndex = -1;
	private PlayAudioRecordBottomBoardManager playAudioRecordBottomBoardManager;
	@BindView(R.id.playAudio_bottom_board)
	View audioBoardView;
	private MediaManger mediaManger;

	/**
	 * These start as asset file names. getFile replaces them with full paths of the cached copies,
	 * so play needs getFile to have run.
	 */
	private String mAudioRight = "answer_right.mp3";
	private String mAudioError = "answer_error.mp3";
	private AnswerEntry answerEntry;
	private String bookId;
	private ImageBookConfigBean imageBookConfigBean;
	private String mRootPath;
	/**
	 * Reads the book config and its id, both left null when the intent has no "data" extra, then
	 * prepares the player and cached sounds.
	 */
	private void getBundleExtras() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("data")) {
			imageBookConfigBean = bundle.getParcelable("data");
			bookId = imageBookConfigBean.getId();
		}
		mediaManger = MediaManger.getInstance();
		getFile();
	}

	/**
	 * Builds the cache folder under the SD root and copies both sounds into it. For example,
	 * assets audio/answer_right.mp3 becomes a cache file named by the MD5 of "answer_right.mp3".
	 */
	private void getFile() {
		mRootPath = WisDomApplication.getInstance().getSDFileManager()
				.getRootPath()
				+ File.separator + "cache" + File.separator;

		// asset paths use the plain file names, the cache copies use their MD5 names
		String audioRight = "audio" + "/" + mAudioRight;
		mAudioRight = mRootPath
				+ MD5Util.getMD5Code(mAudioRight);
		copyFile(audioRight, mAudioRight);

		String audioError = "audio" + "/" + mAudioError;
		mAudioError = mRootPath
				+ MD5Util.getMD5Code(mAudioError);
		copyFile(audioError, mAudioError);
	}

	/**
	 * Copies only when the target is absent, so later launches reuse the cached file.
	 */
	private void copyFile(String assetFile, String targetFile) {
		File file = new File(targetFile);
		if (!file.exists()) {
			AssetsUtils.copyFile(this, assetFile,
					targetFile);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_da_yi_da_layout);
		// The order matters: views are bound before initViews uses them, and bookId is read before
		// initViews starts the exam query.
		ButterKnife.bind(this);
		getBundleExtras();
		initViews();
		bindClick();
	}

	private void initViews() {
		Typeface typeFace = WisDomApplication.getInstance().getTypeface();
		answerButton.setTypeface(typeFace);
		answerCount.setTypeface(typeFace);
		doPracticeViewPager.setNoScroll(true);
		getExamList();
	}

	private int doState = 0;

	/**
	 * Creates AnswerEntry once and reuses it. The result reaches onGetExamListFinish because this
	 * activity is registered as the listener.
	 */
	public void getExamList() {
		if (answerEntry == null) {
			answerEntry = new AnswerEntry(this, this);
		}
		answerEntry.queryExamList(bookId);
	}

	public void onGetExamListFinish(String code, String msg,
									List<TopicBean> topics) {
		// Code "0" means success, and a null or empty topic list then leaves the screen unchanged.
		// Any other code shows msg as a toast.
		if (code.equals("0")) {
			if (topics != null && topics.size() != 0) {
				this.topicBeanList = PracticeUtils
						.initDataBaseTopicBeanList(topics);
				doState = 0;
				onStartDoTopic();

			}
		} else {
			CommonUtils.showShortToast(this, msg);
		}
	}


	public void bindClick() {
		answerButton.setOnClickListener(this);
		answerClose.setOnClickListener(this);
		doPracticeViewPager.addOnPageChangeListener(this);
	}

	public void onClick(View v) {
		onClickViewAnimal(v);
	}

	@Override
	protected void onViewClick(View view) {
		super.onViewClick(view);
		switch (view.getId()) {
			case R.id.answer_button:
				// State 0 means the topic awaits submission; state 3 means it was graded and the
				// button now advances. With 5 topics, a submit on page 4 sets the label to 完成, and
				// on pages 0 to 3 to 下一题.
				if (doState == 0) {
					if (viewPageAdapter == null || topicBeanList.isEmpty()) {
						return;
					}
					currentTopic = topicBeanList.get(currentPage);
					currentFragment = viewPageAdapter.getCurrentFragment();
					// The fragment decides whether the topic is answered. If it is not, a prompt
					// is shown and the state stays 0.
					if (!currentFragment.isCheckTopicDone(currentTopic)) {
						CommonUtils.showShortToast(this, "请答题后再提交");
						return;
					} else {
						currentFragment.setCompleteState();
						// STATE_WRONG plays the error sound; any other value plays the right
						// sound.
						if(currentTopic.getOptionState()==TopicBean.STATE_WRONG){
							play(mAudioError);
						}else {
							play(mAudioRight);
						}
					}
					doState = 3;
					if (currentPage == topicBeanList.size() - 1) {
						answerButton.setText("完成");
					} else {
						answerButton.setText("下一题");
					}
				} else if (doState == 3) {
					// On the last topic the list goes to the result screen and this activity
					// closes. Otherwise the next topic is shown and changeTopic puts the state
					// back to 0.
					if (currentPage >= topicBeanList.size() - 1) {
						Bundle bundle = new Bundle();
						bundle.putParcelable("data", imageBookConfigBean);
						bundle.putParcelableArrayList("TopicBeanList", (ArrayList<? extends Parcelable>) topicBeanList
						);
						openActivity(DaYiDaResultActivity.class, bundle);
						finish();
					} else {
						currentPage++;
						changeTopic();
					}
				}
				break;
			case R.id.answer_close:
				finish();
				break;
		}
	}

	public void onStartDoTopic() {
		if (topicBeanList.size() > 0) {
			viewPageAdapter = new DoHomeworkFragmentViewPagerAdapter(
					getSupportFragmentManager(), topicBeanList, doState,
					new DoHomeworkFragmentViewPagerAdapter.PracticeFragmentAttachListener() {
						@Override
						public void onAttachClick(AttachBean attachBean) {
							// Image attachments open in the browser as a one-item list starting at
							// position 0. Audio attachments play in a bottom board created on
							// first use. Other types are ignored.
							if (attachBean.getFileType().equals("image")) {
								Bundle bundle = new Bundle();
								bundle.putInt("initImageBrowsePosition", 0);
								List<AttachBean> list = new ArrayList<AttachBean>();
								list.add(attachBean);
								bundle.putSerializable("filePathList",
										(Serializable) list);
								openActivity(BrowseImageFileActivity.class,
										bundle);
							} else if (attachBean.getFileType().equals("audio")) {
								if (playAudioRecordBottomBoardManager == null) {
									playAudioRecordBottomBoardManager = new PlayAudioRecordBottomBoardManager(
											DaYiDaActivity.this);
									playAudioRecordBottomBoardManager
											.onCreateView(audioBoardView);
								}
								playAudioRecordBottomBoardManager
										.startAudioFileUrl(attachBean
												.getBrowFileUrl());
							}
						}
					});
			doPracticeViewPager.setAdapter(viewPageAdapter);
			doPracticeViewPager.setCurrentItem(0);
			changeTopic();
		}
	}

	/**
	 * Each topic starts unsubmitted with the label 提交, and the counter reads 第3题/共5题 when
	 * currentPage is 2 of 5 topics.
	 */
	private void changeTopic() {
		doState = 0;
		if (resetNowPageNumber) {
			currentPage = 0;
			resetNowPageNumber = false;
		}
		answerButton.setText("提交");
		answerCount.setText("第" + (currentPage + 1) + "题/共" + topicBeanList.size()
				+ "题");
		// When the page actually changes, the pager calls onPageSelected, which runs changeTopic
		// again with the same index and repeats these updates.
		doPracticeViewPager.setCurrentItem(currentPage);
		hideSoftInputFromWindow();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops attachment audio and drops the board manager. onPause only stops playback, keeping
		// the manager for reuse.
		if (playAudioRecordBottomBoardManager != null) {
			playAudioRecordBottomBoardManager.stopPlayAudio();
			playAudioRecordBottomBoardManager = null;
		}
	}

	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		changeTopic();
	}

	public void hideSoftInputFromWindow() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
				0);
	}

	/**
	 * Releases the previous clip first, so the player is reset before each feedback sound.
	 */
	private void play(String path) {
		mediaManger.release();
		mediaManger.playMp3(path);
	}


	@Override
	protected void onPause() {
		super.onPause();
		if (playAudioRecordBottomBoardManager != null) {
			playAudioRecordBottomBoardManager.stopPlayAudio();
		}
	}
}
