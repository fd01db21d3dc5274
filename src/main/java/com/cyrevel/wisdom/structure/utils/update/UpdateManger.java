/*
 * Runs the shelf data migration at most once per app version. updateData compares the saved
 * version with the current one. A match reports success with no new books; otherwise it starts
 * UpdateBookShelfDataManager with this object as listener, and its onUpdateOk forwards success
 * with true. The current version is saved afterwards in both branches, and nothing happens when
 * the listener is null.
 */
package com.cyrevel.wisdom.structure.utils.update;

import android.content.Context;

import com.waterfairy.utils.VersionUtils;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.preferences.SettingSharedPreferences;

public class UpdateManger implements UpdateListener {
    public final static UpdateManger UPDATE_MANGER = new UpdateManger();
    Context context;
    private OnUpdateListener onUpdateListener;
    private int num;

    private UpdateManger() {
        context = WisDomApplication.getInstance().getApplicationContext();
    }

    public static UpdateManger getInstance() {
        return UPDATE_MANGER;
    }

    public void updateData(OnUpdateListener onUpdateListener) {
        this.onUpdateListener = onUpdateListener;
        if (this.onUpdateListener != null) {
            if (checkVersion()) {
                this.onUpdateListener.onUpdateSuccess(false);
            } else {
                // num grows by one per migration run and is passed as the step id; the callbacks
                // here ignore it.
                UpdateBookShelfDataManager.getInstance().transferData(++num, this);
            }
            SettingSharedPreferences.getInstance().setVersion(VersionUtils.getVersion(context));
        }

    }

    @Override
    public void onUpdateOk(int updateMethodId) {
        onUpdateListener.onUpdateSuccess(true);
    }

    @Override
    public void onUpdateError(int updateMethodId) {
        onUpdateListener.onUpdateError();
    }

    private boolean checkVersion() {
        String lastVersion = SettingSharedPreferences.getInstance().getVersion();
        return lastVersion.equals(VersionUtils.getVersion(context));//版本同 不会升级
    }

    public interface OnUpdateListener {

        /**
         * @param hasNewBook 是否有新添加的绘本
         */
        void onUpdateSuccess(boolean hasNewBook);

        void onUpdateError();
    }
}
