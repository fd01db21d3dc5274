package com.cyrevel.wisdom.structure.user.manager;

import com.cyrevel.wisdom.application.WisDomApplication;

import java.io.File;

/**
 * 勋章图片资源：解压在应用目录的 medal 文件夹下（MedalBean 按勋章编码在其中找图片）
 */
public class MedalResManger {
    private static final MedalResManger MEDAL_RES_MANGER = new MedalResManger();

    public static MedalResManger getInstance() {
        return MEDAL_RES_MANGER;
    }

    public String getUnZipPath() {
        return WisDomApplication.getInstance().getSDFileManager().getRootPath() + File.separator + "medal";
    }
}
