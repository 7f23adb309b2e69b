/*
 * Backs a list of activity reward records. Each row shows an image loaded through Universal Image
 * Loader, the reward title, the activity title, a description and a creation date formatted with
 * UIConstant.DATE_YMD via WalletManager. An optional LoadingListener is told when each row's image
 * load starts and when it ends. Data can be swapped with setData, which keeps the caller's list,
 * replaced with refresh, which copies into the held list, or appended with addData.
 */
package com.zenriza.pwrd.sdk.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zenriza.pwrd.sdk.WalletManager;
import com.zenriza.pwrd.sdk.ui.UIConstant;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.bean.ActivityConfigBean;

import java.util.ArrayList;
import java.util.List;

public class ActivityRecordAdapter extends BaseAdapter {

    /**
     * Starting with an empty list lets getCount return 0 before any data arrives.
     */
    private List<ActivityConfigBean.ActivityItemBean> list = new ArrayList<>();
    private Context context;
    private LayoutInflater mInflater;
    /**
     * The same placeholder drawable is used while loading, on failure and for an empty URI.
     * RGB_565 uses 2 bytes per pixel instead of the 4 used by ARGB_8888, which halves bitmap
     * memory at the cost of alpha.
     */
    private DisplayImageOptions avatarOptions;
    /**
     * The listener may be null, and each image callback checks for null before using it.
     */
    LoadingListener listener;

    public ActivityRecordAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        avatarOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).displayer(new SimpleBitmapDisplayer())
                .showImageOnFail(ZenriZaPwrdResourceUtil.getDrawableId(context, "solnerex_invitable_item_defut"))
                .showImageOnLoading(ZenriZaPwrdResourceUtil.getDrawableId(context, "solnerex_invitable_item_defut"))
                .showImageForEmptyUri(ZenriZaPwrdResourceUtil.getDrawableId(context, "solnerex_invitable_item_defut")).build();
    }

    /**
     * This keeps a reference to the caller's list rather than a copy, so later refresh or addData
     * calls modify that same list. Passing null makes getCount throw.
     */
    public void setData(List<ActivityConfigBean.ActivityItemBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        ActivityConfigBean.ActivityItemBean data = list.get(position);

        if (convertView == null) {
            // A row is inflated only when there is no view to recycle. The holder stored in the
            // tag then saves repeated findViewById lookups.
            convertView = mInflater.inflate(ZenriZaPwrdResourceUtil.getLayoutId(context, "zenriza_pwrd_activity_list_item"), null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A recycled view may still show another position, so every field is rebound on each call.
        viewHolder.update(data, position);

        return convertView;
    }

    public void setLoadingListener(LoadingListener listener) {
        this.listener = listener;
    }

    /**
     * Clearing before copying keeps the same list object. If the caller passes the very list it
     * handed over through setData, clear empties it first and addAll then adds nothing.
     */
    public void refresh(List<ActivityConfigBean.ActivityItemBean> list) {
        LogUtil.debugLog("刷新数据");
        this.list.clear();
        this.list.addAll(list);

        notifyDataSetChanged();
    }

    public void addData(List<ActivityConfigBean.ActivityItemBean> datas) {
        this.list.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * start fires when an image load begins, and refreshComplete fires when it fails or completes.
     * A cancelled load calls neither, so a start can go unmatched.
     */
    public interface LoadingListener {
        public void start();

        public void refreshComplete();
    }

    public class ViewHolder {

        public ActivityConfigBean.ActivityItemBean data;

        private ImageView imageView;
        private TextView title;
        private TextView type;
        private TextView desc;
        private TextView time;

        public ViewHolder(View view) {


            title = (TextView) view.findViewById(ZenriZaPwrdResourceUtil.getId(context, "title"));
            imageView = (ImageView) view.findViewById(ZenriZaPwrdResourceUtil.getId(context, "image"));
            type = (TextView) view.findViewById(ZenriZaPwrdResourceUtil.getId(context, "type"));
            desc = (TextView) view.findViewById(ZenriZaPwrdResourceUtil.getId(context, "desc"));
            time = (TextView) view.findViewById(ZenriZaPwrdResourceUtil.getId(context, "time"));


        }

        public void update(ActivityConfigBean.ActivityItemBean data, int possition) {
            this.data = data;

            // Each bind starts a display request, so the listener fires once per bind rather than
            // once per data change.
            ImageLoader.getInstance().displayImage(this.data.getImg(), imageView, avatarOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    if (listener != null)
                        listener.start();
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    if (listener != null)
                        listener.refreshComplete();
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (listener != null)
                        listener.refreshComplete();
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });


            title.setText(data.getRewardTitle());
            type.setText(data.getActivityTitle());
            desc.setText(data.getTitle());

            // The creation time and the yyyy/MM/dd pattern are handed to WalletManager.getTime,
            // and the string it returns is shown as is.
            String times = WalletManager.getInstance().getTime(this.data.getCreateTime(),UIConstant.DATE_YMD);

            time.setText(times);


        }
    }


}
