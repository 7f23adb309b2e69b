/*
 * Grid adapter that shows activity items as cells in the UIConstant.GV_ADAPTER_LAYOUT layout. Each
 * cell shows a collect amount, the mail content and the money value, under a fixed label.
 * refreshList replaces the whole data set and triggers a redraw.
 */
package com.zenriza.pwrd.sdk.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.zenriza.pwrd.sdk.ui.UIConstant;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.bean.ActivityConfigBean;

import java.util.ArrayList;
import java.util.List;

public class BigRProductGvAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater listContainer;

    private DisplayImageOptions avatarOptions;
    private boolean isAU = false;

    /**
     * The list is public and starts empty, so getCount is 0 until refreshList runs. Assigning null
     * would make getCount throw.
     */
    public  List<ActivityConfigBean.ActivityItemBean> viewList = new ArrayList<>();

    public BigRProductGvAdapter(Context context) {
        this.context = context;
        listContainer = LayoutInflater.from(context);
        avatarOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer())
                .showImageOnFail(ZenriZaPwrdResourceUtil.getDrawableId(context, "solnerex_add_player_defult_un_icon"))
                .showImageOnLoading(ZenriZaPwrdResourceUtil.getDrawableId(context, "solnerex_add_player_defult_un_icon"))
                .showImageForEmptyUri(ZenriZaPwrdResourceUtil.getDrawableId(context, "solnerex_add_player_defult_un_icon"))
                .build();
    }

    /**
     * The caller's list is held rather than copied. Changes the caller makes to it later appear
     * only after another notifyDataSetChanged.
     */
    public void refreshList(List<ActivityConfigBean.ActivityItemBean> list) {

        this.viewList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public Object getItem(int position) {
        return viewList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The layout is found by name at runtime, so renaming the resource requires changing
            // UIConstant.GV_ADAPTER_LAYOUT to match.
            convertView = listContainer.inflate(ZenriZaPwrdResourceUtil.getLayoutId(
                    context, UIConstant.GV_ADAPTER_LAYOUT), null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ActivityConfigBean.ActivityItemBean groupBean = viewList.get(position);

        // upData rewrites all three value fields on every bind, so a recycled cell never keeps
        // values from its previous position.
        holder.upData(groupBean);

        return convertView;
    }


    public class ViewHolder {

        TextView remittance_num;
        TextView remittance_extra;
        TextView remittance_cost;
        TextView extra;


        public ViewHolder(View layout) {
            remittance_num = (TextView) layout.findViewById(ZenriZaPwrdResourceUtil.getId(context, "remittance_num"));
            remittance_extra = (TextView) layout.findViewById(ZenriZaPwrdResourceUtil.getId(context, "remittance_extra"));
            remittance_cost = (TextView) layout.findViewById(ZenriZaPwrdResourceUtil.getId(context, "remittance_cost"));
            extra = (TextView) layout.findViewById(ZenriZaPwrdResourceUtil.getId(context, "extra"));
            // The label is the same for every cell, so it is set once when the holder is created
            // rather than on each bind.
            extra.setText(ZenriZaPwrdResourceUtil.getString(context, "wallet_wallet_cashcell"));
        }
        public void upData(ActivityConfigBean.ActivityItemBean data) {
            // The values are shown exactly as the getters return them, with no formatting.
            remittance_num.setText(data.getCollectYuanBao());
            remittance_extra.setText(data.getMailContent());
            remittance_cost.setText(data.getMoney());
        }
    }
}
