/*
 * Holds one post from a circle feed, filled in by field setters or by reflection and passed
 * between Android components through Parcel. Several getters derive values on each call instead of
 * returning a field. attachUrl, shareContent and objectContent hold JSON text that Gson parses
 * into an attachment list, an author pair, a recording bean or a picture book bean. circleId is
 * mapped to a display label. Parse failures are printed and give an empty list or null instead of
 * an exception. writeToParcel and the Parcel constructor share one field order, which is not the
 * declaration order.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrevel.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class HuiBenCirclePostBean implements Parcelable {
    private String createTime = "";
    /**
     * Read as VIP only when it is exactly 1. Any other value, including the default 0, is non-VIP.
     */
    private int isVip;
    private int replyNum = 0;
    private String topFlag = "";
    private String logoUrl = "";
    private String essenceFlag = "";
    private String id = "";
    private String content = "";
    private String isPraise = "";
    private String userId = "";
    private String userSex = "";
    private String userName = "";
    private String circleId = "";
    private String attachUrl = "";
    /**
     * Both paging fields default to -1 rather than 0 when nothing sets them.
     */
    private int pageSize = -1;
    private int pageNumber = -1;
    private int praiseNum = 0;
    private String objectContent = "";
    private String shareContent = "";
    private String objectType = "";
    private String replyTime = "";
    /**
     * Kept as text; the default "0" makes getUserLevel return "LV0".
     */
    private String level = "0";
    private String skimNum = "0";
    /**
     * Set only by the boolean constructor. It is not written to the Parcel, so a copy rebuilt from
     * a Parcel reports false.
     */
    private boolean hasTitle;

    public boolean isVip() {
        return isVip == 1;
    }

    /**
     * Prefixes the raw level text with no numeric check: level "3" gives "LV3", and an empty level
     * gives "LV".
     */
    public String getUserLevel() {
        return "LV" + level;
    }

    /**
     * Values compared against objectType. getSamplePeiyinBean parses objectContent only when
     * objectType equals TYPE_RECORD.
     */
    public static final String TYPE_BOOK = "book";
    public static final String TYPE_RECORD = "record";
    public static final String TYPE_WORK = "work";

    public String getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public String getObjectContent() {
        return objectContent;
    }

    public void setObjectContent(String objectContent) {
        this.objectContent = objectContent;
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getEssenceFlag() {
        return essenceFlag;
    }

    public void setEssenceFlag(String essenceFlag) {
        this.essenceFlag = essenceFlag;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public int getReplyCount() {
        return replyNum;
    }

    public void setReplyCount(int replyNum) {
        this.replyNum = replyNum;
    }

    public String getTopFlag() {
        return topFlag;
    }

    public void setTopFlag(String topFlag) {
        this.topFlag = topFlag;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserSex() {
        return userSex;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

    public String getSkimNum() {
        return skimNum;
    }

    public void setSkimNum(String skimNum) {
        this.skimNum = skimNum;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Matches circleId exactly against three fixed ids and returns the label for each one. Any
     * other id, including the empty default, gives an empty string. A null circleId makes equals
     * throw NullPointerException.
     */
    public String getCircleName() {
        if (circleId.equals("32322")) {
            return "原创区";
        } else if (circleId.equals("32320")) {
            return "配音区";
        } else if (circleId.equals("32324")) {
            return "爱聊区";
        }
        return "";
    }

    /**
     * Parses attachUrl as a JSON array of AttachBean and returns fresh copies. The list is rebuilt
     * on every call, so edits to the returned beans never reach this post.
     */
    public List<AttachBean> getAttachBeanList() {
        List<AttachBean> attachBeans = new ArrayList<>();
        String attachStr = CommonUtils.nullToString(attachUrl);
        // Nothing to parse, so the empty list is returned without calling Gson.
        if (attachStr.equals("")) {
            return attachBeans;
        }

        List<AttachBean> attachBeanList = new ArrayList<>();
        // Malformed text is printed and leaves attachBeanList as the empty list assigned just
        // above, so the method returns an empty result.
        try {
            attachBeanList = new Gson().fromJson(attachStr, new TypeToken<List<AttachBean>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Gson returns null for the JSON literal null, and that case ends here with an empty list.
        if (attachBeanList == null) {
            return attachBeans;
        }
        AttachBean attachBean;
        AttachBean attachBeanTemp;
        for (AttachBean attach : attachBeanList) {
            attachBean = new AttachBean();
            attachBeanTemp = attach;
            attachBean.setUrl(attachBeanTemp.getUrl());
            // Whatever file type the JSON held is replaced by the one
            // CommonUtils.getAttachFileType derives from the URL.
            attachBean.setFileType(CommonUtils.getAttachFileType(attachBeanTemp.getUrl()));
            attachBean.setDiscription(attachBeanTemp.getDiscription());
            attachBeans.add(attachBean);
        }
        return attachBeans;
    }

    public int getPraiseNums() {
        return praiseNum;
    }

    public void setPraiseNums(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    /**
     * Parses shareContent into the inner author holder. Returns null when shareContent is null or
     * empty, or when Gson throws on malformed text.
     */
    public OriginalBean getOriginalBean() {
        if (TextUtils.isEmpty(shareContent)) {
            return null;
        }
        OriginalBean originalBean = null;
        try {
            originalBean = new Gson().fromJson(shareContent, OriginalBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return originalBean;
    }

    /**
     * Returns null unless objectContent is non-empty and objectType is exactly TYPE_RECORD. A
     * parsed bean is marked shareable with canShare set to 1. If parsing throws, the exception is
     * printed and null is returned.
     */
    public SamplePeiyinBean getSamplePeiyinBean() {
        if (TextUtils.isEmpty(objectContent) || !objectType.equals(TYPE_RECORD)) {
            return null;
        }
        SamplePeiyinBean originalBean = null;
        try {
            originalBean = new Gson().fromJson(objectContent, new TypeToken<SamplePeiyinBean>() {
            }.getType());
            originalBean.setCanShare(1);
            //用回本里面的内容
            originalBean.setContent(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return originalBean;
    }

    /**
     * Unlike getSamplePeiyinBean, this does not check objectType. Any non-empty objectContent is
     * parsed as a PictureBookBean, which leaves the type check to callers. Malformed JSON gives
     * null.
     */
    public PictureBookBean getPictureBookBean() {
        if (TextUtils.isEmpty(objectContent)) {
            return null;
        }
        PictureBookBean pictureBookBean = null;
        try {
            pictureBookBean = new Gson().fromJson(objectContent, new TypeToken<PictureBookBean>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pictureBookBean;
    }


    /**
     * Rebuilds posts through the protected Parcel constructor, and allocates arrays for typed list
     * and array reads.
     */
    public static final Creator<HuiBenCirclePostBean> CREATOR = new Creator<HuiBenCirclePostBean>() {
        @Override
        public HuiBenCirclePostBean createFromParcel(Parcel in) {
            return new HuiBenCirclePostBean(in);
        }

        @Override
        public HuiBenCirclePostBean[] newArray(int size) {
            return new HuiBenCirclePostBean[size];
        }
    };

    public HuiBenCirclePostBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes, ending with level, isVip and skimNum.
     * Reordering either side alone shifts every later value into the wrong field.
     */
    protected HuiBenCirclePostBean(Parcel in) {
        createTime = in.readString();
        replyNum = in.readInt();
        topFlag = in.readString();
        logoUrl = in.readString();
        essenceFlag = in.readString();
        id = in.readString();
        content = in.readString();
        isPraise = in.readString();
        userId = in.readString();
        userSex = in.readString();
        userName = in.readString();
        circleId = in.readString();
        attachUrl = in.readString();
        pageSize = in.readInt();
        pageNumber = in.readInt();
        praiseNum = in.readInt();
        objectContent = in.readString();
        shareContent = in.readString();
        objectType = in.readString();
        replyTime = in.readString();
        level = in.readString();
        isVip = in.readInt();
        skimNum = in.readString();
    }

    /**
     * Creates a post carrying only the hasTitle marker. Every other field keeps its declared
     * default.
     */
    public HuiBenCirclePostBean(boolean hasTitle) {
        this.hasTitle = hasTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(createTime);
        dest.writeInt(replyNum);
        dest.writeString(topFlag);
        dest.writeString(logoUrl);
        dest.writeString(essenceFlag);
        dest.writeString(id);
        dest.writeString(content);
        dest.writeString(isPraise);
        dest.writeString(userId);
        dest.writeString(userSex);
        dest.writeString(userName);
        dest.writeString(circleId);
        dest.writeString(attachUrl);
        dest.writeInt(pageSize);
        dest.writeInt(pageNumber);
        dest.writeInt(praiseNum);
        dest.writeString(objectContent);
        dest.writeString(shareContent);
        dest.writeString(objectType);
        dest.writeString(replyTime);
        dest.writeString(level);
        dest.writeInt(isVip);
        dest.writeString(skimNum);

    }

    public boolean hasTitle() {
        return hasTitle;
    }

    /**
     * Non-static holder for the author id and name that getOriginalBean parses out of
     * shareContent.
     */
    public class OriginalBean {
        private String authorId;
        private String authorName;

        public String getAuthorId() {
            return authorId;
        }

        public void setAuthorId(String authorId) {
            this.authorId = authorId;
        }

        public String getAuthorName() {
            return authorName;
        }

        public void setAuthorName(String authorName) {
            this.authorName = authorName;
        }
    }
}
