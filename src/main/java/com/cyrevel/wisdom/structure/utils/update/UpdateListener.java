package com.cyrevel.wisdom.structure.utils.update;

/**
 * 数据升级某一步的结果（UpdateBookShelfDataManager 等报给 UpdateManger）
 */
public interface UpdateListener {

    /**
     * @param updateMethodId 调用方给这一步的编号，原样带回
     */
    void onUpdateOk(int updateMethodId);

    void onUpdateError(int updateMethodId);
}
