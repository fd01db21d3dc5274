/*
 * Passes upload requests to one UploadBianEntry created in the constructor, with the presenter
 * itself as the entry's listener. The entry's success and failure callbacks each show a fixed
 * toast and ignore the result and message.
 */
package com.cyrevel.wisdom.presenter;

import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.BasePresenter;
import com.cyrevel.wisdom.entry.UploadBianEntry;

public class UploadBianPresenter extends BasePresenter implements UploadBianEntry.UploadBianListener{

    public UploadBianEntry uploadBianEntry;


    public UploadBianPresenter(BaseActivity activity) {
        super(activity);
        uploadBianEntry=new UploadBianEntry(activity,this);
    }
   public void  Upload(String userid,String type,String worktype,String keyword,String sendurl,String viewurl){

        // All six arguments are passed through unchanged and in the same order.
        uploadBianEntry.upload(userid,type,worktype,keyword,sendurl,viewurl);

   }

    @Override
    public void onScuess(String result, String msg) {
        CommonUtils.showShortToast(activity, "上传成功");
    }

    @Override
    public void onfault(String result, String msg) {
 CommonUtils.showShortToast(activity, "上传失败");
    }
}
