package com.cyrevel.wisdom.structure.manger;

import com.cyrevel.wisdom.application.WisDomApplication;
import com.lidroid.xutils.DbUtils;

/**
 * 应用的数据库（WisDomApplication 的 wisdomConfig_2.db）：地区表、配音得分等都存在这里
 */
public class DataBaseManger {

    private DataBaseManger() {
    }

    public static DbUtils getDataBase() {
        return WisDomApplication.getInstance().getDbUtils();
    }
}
