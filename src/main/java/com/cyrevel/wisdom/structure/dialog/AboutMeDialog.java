/*
 * Fills the about dialog once, from BaseDialog's constructor through initView, with icon, name and
 * company from PackageUtils and the version from VersionUtils; initView uses only locals because
 * it runs before this class's own field initializers.
 */
package com.cyrevel.wisdom.structure.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;
import android.widget.TextView;

import com.waterfairy.utils.VersionUtils;
import com.cyrevel.utils.FontUtils;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.utils.PackageUtils;

/**
 * 关于我们：应用的图标、名字、版本和公司；点背景关闭
 */
public class AboutMeDialog extends BaseDialog {

    public AboutMeDialog(@NonNull Context context) {
        super(context, R.layout.dialog_about_me);
    }

    @Override
    protected void initView() {
        ((ImageView) mRootView.findViewById(R.id.about_icon)).setImageResource(PackageUtils.getAppIcon());
        TextView name = (TextView) mRootView.findViewById(R.id.about_name);
        TextView version = (TextView) mRootView.findViewById(R.id.about_version);
        TextView company = (TextView) mRootView.findViewById(R.id.about_company);
        name.setText(PackageUtils.getAppName());
        // The version is prefixed with 版本 and a space, so a version of 2.1 shows as "版本 2.1".
        version.setText("版本 " + VersionUtils.getVersion(getContext()));
        company.setText(PackageUtils.getCompanyName());
        FontUtils.setFontType(name);
        FontUtils.setFontType(version);
        FontUtils.setFontType(company);
        // A tap on the background closes this dialog; BaseDialog leaves that off unless set.
        setCanClickBGDismiss(true);
    }
}
