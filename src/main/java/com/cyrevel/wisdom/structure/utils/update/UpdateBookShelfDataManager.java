/*
 * Moves picture-book records from older per-folder databases under the storage root into one
 * shared database in the download path. transferData walks the root's subfolders, skipping the one
 * named download, and for each whose cache folder holds wisdomConfig.db it calls copyData and then
 * deletes that old file. copyData copies only books whose id the shared database lacks, saving a
 * download record next to each one. The listener's onUpdateOk is the only callback used, and it
 * runs once per transferData call, synchronously on the caller's thread.
 */
package com.cyrevel.wisdom.structure.utils.update;

import android.content.Context;
import android.text.TextUtils;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.cyrevel.utils.SDFileManager;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.structure.picturebook.bean.DownloadInfoBean;

import java.io.File;
import java.util.List;

public class UpdateBookShelfDataManager {
    /**
     * Single instance built when the class is first used; the constructor reads
     * WisDomApplication.getInstance(), so the application object must be ready by then.
     */
    private static final UpdateBookShelfDataManager UPDATE_BOOK_SHELF_DATA_MANAGER = new UpdateBookShelfDataManager();
    SDFileManager sdFileManager;

    private UpdateBookShelfDataManager() {
        sdFileManager = WisDomApplication.getInstance().getSDFileManager();
    }

    public static UpdateBookShelfDataManager getInstance() {
        return UPDATE_BOOK_SHELF_DATA_MANAGER;
    }

    public void transferData(int updateMethodId, UpdateListener updateListener) {
        WisDomApplication wisDomApplication = WisDomApplication.getInstance();
        SDFileManager sdFileManager = wisDomApplication.getSDFileManager();
        String rootPath = sdFileManager.getRootPath();
        // With no root path there is nothing to migrate, so the step reports success at once.
        if (TextUtils.isEmpty(rootPath)) {
            updateListener.onUpdateOk(updateMethodId);
            return;
        }
        File rootFile = new File(rootPath);
        if (rootFile.exists()) {
            File[] childFile = rootFile.listFiles();
            // listFiles returns null when the folder cannot be listed; an empty array keeps the
            // loop and the final callback on the normal path.
            if (childFile == null) {
                childFile = new File[0];
            }
            for (int i = 0; i < childFile.length; i++) {
                File child = childFile[i];
                // Folders named download are skipped; every other subfolder is checked for an old
                // database in its cache folder.
                if (child.isDirectory() && !"download".equals(child.getName())) {
                    String oldDbPath = child.getAbsolutePath() + File.separator + "cache";
                    File oldDbFile = new File(oldDbPath + "/wisdomConfig.db");
                    if (oldDbFile.exists()) {
                        copyData(wisDomApplication.getApplicationContext(), sdFileManager, oldDbPath);
                        // The old file is deleted even when copyData returned early on a read
                        // error, because copyData reports no outcome; a folder is therefore
                        // migrated at most once.
                        oldDbFile.delete();
                    }
                }
            }
            updateListener.onUpdateOk(updateMethodId);
        } else {
            updateListener.onUpdateOk(updateMethodId);
        }


    }

    private void copyData(final Context context, final SDFileManager sdFileManager, final String oldDbPath) {
        // Target database in the download path; it collects books from every old folder, across
        // calls as well.
        DbUtils db2 = DbUtils.create(context, sdFileManager.getDownLoadPath(), "wisdomConfig_2.db");
        DbUtils oldDb = DbUtils.create(context, oldDbPath, "wisdomConfig.db");
        List<PictureBookBean> list = null;
        try {
            // If the old database cannot be read, nothing is copied for this folder.
            list = oldDb.findAll(PictureBookBean.class);
        } catch (DbException e) {
            e.printStackTrace();
            return;
        }
        List<PictureBookBean> downloadBeanList = null;
        try {
            // A failed read of the target leaves downloadBeanList null, so every old book counts
            // as new and is saved.
            downloadBeanList = db2.findAll(PictureBookBean.class);
        } catch (DbException e) {
            e.printStackTrace();
        }

        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                PictureBookBean bookBean = list.get(i);
                boolean isAlreadyDown = false;
                if (downloadBeanList != null) {
                    for (int j = 0; j < downloadBeanList.size(); j++) {
                        // Books are matched by id only: with old ids 1, 2, 3 and target id 2,
                        // books 1 and 3 are copied and book 2 is left as it is.
                        if (bookBean.getId() == downloadBeanList.get(j).getId()) {
                            isAlreadyDown = true;
                            break;
                        }
                    }
                }

                if (!isAlreadyDown) {
                    try {
                        String zipName = bookBean.getZipUrl();
                        String fileZip = sdFileManager.getBookZipFile(bookBean);
                        // Each copied book gets a download record built from a fixed base address,
                        // its zip file path from sdFileManager and its zip URL, with both states
                        // set to 5. The record is saved first and then the book; a failed save is
                        // logged and the loop moves on.
                        DownloadInfoBean downloadInfoBean = new DownloadInfoBean("http://server.example/reading/", fileZip, zipName);
                        downloadInfoBean.setState(5);
                        downloadInfoBean.setUnZipState(5);
                        db2.save(downloadInfoBean);
                        db2.save(bookBean);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
