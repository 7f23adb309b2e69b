/*
 * Share content that callers can only read and can build only through the nested Builder. The
 * Builder constructor sets the platform, title and title URL. One of shareTextBuilder,
 * shareImageBuilder or shareLinkBuilder then sets the content and the share type. build copies
 * every field into a new ShareParams. Fields that the chosen method does not set stay null, and
 * the type stays 0 if none of those methods is called.
 */
package com.brimemex.onesdk.share;

public class ShareParams {
    /**
     * 分享文字
     */
    public static final int SHARE_WAY_TEXT = 1;
    /**
     * 分享图片
     */
    public static final int SHARE_WAY_PIC = 2;

    /**
     * 分享网页
     */
    public static final int SHARE_WAY_WEBPAGE = 3;





    private String mTitle;  //标题

    private String mTitleUrl; //标题跳转的url

    private String mContent;  //内容

    private String mUrlLink; //链接

    /**
     * No Builder method assigns this field, so getImageUrl returns null on every built instance.
     */
    private String mImageUrl; //图片url

    private String mImagePath; //图片路径

    private SharePlatform mShareTo; //分享平台

    /**
     * Holds one of the SHARE_WAY_ constants, or 0 when the builder set no share type.
     */
    private int mShareType; //分享形式: 图片 、 文字 、 or 网页

    public String getTitle() {
        return mTitle;
    }

    public String getTitleUrl() {
        return mTitleUrl;
    }

    public String getContent() {
        return mContent;
    }

    public String getUrlLink() {
        return mUrlLink;
    }


    public String getImageUrl() {
        return mImageUrl;
    }

    public String getImagePath() {
        return mImagePath;
    }

    public SharePlatform getShareTo() {
        return mShareTo;
    }

    public int getShareType() {
        return mShareType;
    }



    public static class Builder {
        private String mTitle;  //标题

        private String mTitleUrl; //标题跳转的url

        private String mContent;  //内容

        private String mUrlLink; //链接

        private String mImageUrl; //图片url

        private String mImagePath; //图片路径

        private SharePlatform mShareTo; //分享平台

        private int mShareType; //分享形式: 图片 、 文字 、 or 网页

        /**
         * 初始化分享默认参数
         *
         * @param shareTo  分享平台
         * @param title    标题
         * @param titleUrl 标题url
         */
        public Builder(SharePlatform shareTo, String title, String titleUrl) {
            mShareTo = shareTo;
            mTitle = title;
            mTitleUrl = titleUrl;
        }

        /**
         * Each call creates a new ShareParams, so changes made to the builder afterwards do not
         * affect results already built.
         */
        public ShareParams build() {
            ShareParams params = new ShareParams();
            params.mTitle = mTitle;
            params.mTitleUrl = mTitleUrl;
            params.mContent = mContent;
            params.mUrlLink = mUrlLink;
            params.mImageUrl = mImageUrl;
            params.mImagePath = mImagePath;
            params.mShareTo = mShareTo;
            params.mShareType = mShareType;
            return params;
        }

        /**
         * 分享文字
         * @param text 文字
         */
        public Builder shareTextBuilder(String text) {
            // When several type methods are called on one builder, the last one sets the type and
            // fields from earlier calls remain; for example, shareLinkBuilder then
            // shareTextBuilder gives type 1 with the link URL still set.
            mContent = text;
            mShareType = SHARE_WAY_TEXT;
            return this;
        }

        /**
         * 分享图片
         * @param text 文字
         * @param url 储存路径
         */
        public Builder shareImageBuilder(String text, String url) {
            mContent = text;
            // The second argument is stored as the image path, not as the image URL.
            mImagePath = url;
            mShareType = SHARE_WAY_PIC;
            return this;
        }

        /**
         * 分享网页
         * @param text 文字
         * @param imageuRL 图片路径
         */
        public Builder shareLinkBuilder(String url, String text, String imageuRL) {
            mUrlLink = url;
            mContent = text;
            // The image argument is also stored as a path, so getImagePath carries it for webpage
            // shares.
            mImagePath = imageuRL;
            mShareType = SHARE_WAY_WEBPAGE;
            return this;
        }

    }
}
