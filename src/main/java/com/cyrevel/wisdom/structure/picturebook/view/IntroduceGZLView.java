/*
 * Callbacks a screen implements to show an image book's config, its collected flag, and its
 * download state and progress.
 */
package com.cyrevel.wisdom.structure.picturebook.view;

import com.cyrevel.wisdom.bean.ImageBookConfigBean;

public interface IntroduceGZLView {
	void showData(ImageBookConfigBean configBean);

	void showDownloadState(boolean isDownload);

	void showCollect(boolean isCollect);

	void onDownloadState(boolean isDownload, boolean isFinish, long downloadSize, long fileSize);
}
