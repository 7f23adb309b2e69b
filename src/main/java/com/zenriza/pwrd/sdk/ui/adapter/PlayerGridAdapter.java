/*
 * Binds a list of PlayerBean entries into grid cells, each showing a player id, a player name and
 * an avatar image. Callers push data through refreshList. getView then inflates or recycles a cell
 * and hands the bean to its ViewHolder, which picks the cell's look from the bean's type. Avatars
 * are loaded from URLs through the shared ImageLoader only when the signed-in user's type is "au"
 * or setIsAu has been called; otherwise a bundled default icon is shown. Binding also writes each
 * bean's grid position back into the bean.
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
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.util.bean.PlayerBean;

import java.util.ArrayList;
import java.util.List;

public class PlayerGridAdapter extends BaseAdapter {
    /**玩家选择器*/
    public static int PLAYER_SELECTOR =2;
    /**
     * Type values compared with PlayerBean.getType in ViewHolder.upData. 0 shows a player with an
     * avatar. 1 shows the add-player button with both text views hidden. Any other value,
     * including 2, takes the last branch.
     */
    public static int PLAYER_ADD =1;
    public static int PLAYER_NONE =0;

    private List<PlayerBean> viewList = new ArrayList<>();
    private LayoutInflater listContainer;
    private Context context;
    private TextView text;
    private TextView title;
    /**
     * Once set by setIsAu this stays true for the adapter's lifetime, forcing URL avatars even
     * when the user info type is not "au".
     */
    private boolean isAU = false;

    private ZenriZaPwrdUserInfo user;
    private GridViewItemClickListener listener;
    private DisplayImageOptions avatarOptions;
    public PlayerGridAdapter(Context context) {
        this.context = context;
        listContainer = LayoutInflater.from(context);
        // One option set is shared by every cell. Images are cached in memory and on disk and
        // decoded as RGB_565, which uses two bytes per pixel instead of four for ARGB_8888. The
        // same default icon is shown while loading, on failure and for an empty URI.
        avatarOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer())
                .showImageOnFail(ZenriZaPwrdResourceUtil.getDrawableId(context, "solnerex_add_player_defult_un_icon"))
                .showImageOnLoading(ZenriZaPwrdResourceUtil.getDrawableId(context, "solnerex_add_player_defult_un_icon"))
                .showImageForEmptyUri(ZenriZaPwrdResourceUtil.getDrawableId(context, "solnerex_add_player_defult_un_icon"))
                .build();
    }
    /**
     * Keeps the given list itself rather than a copy, so later changes to it appear on the next
     * redraw. It must not be null, as getCount calls size on it.
     */
    public void refreshList(List<PlayerBean> viewList){
        this.viewList = viewList ;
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
        ViewHolder viewHolder = null;
        // A new cell is inflated only when no recycled view is offered. A recycled cell carries
        // its ViewHolder as the tag, so the findViewById lookups run once per cell.
        if(convertView==null){
            convertView = listContainer.inflate(ZenriZaPwrdResourceUtil.getLayoutId(context,"zenriza_pwrd_grid_item_photo"), null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder =( ViewHolder) convertView.getTag();
        }
        viewHolder.upData(viewList.get(position),position);
        return convertView;
    }
    public class ViewHolder{
        public PlayerBean data;
        TextView name;
        TextView text;
        TextView title;
        ImageView imageView;

        public ViewHolder(View convertView){
            text = convertView.findViewById(ZenriZaPwrdResourceUtil.getId(context,"text"));
            title = convertView.findViewById(ZenriZaPwrdResourceUtil.getId(context,"title"));
            imageView = convertView.findViewById(ZenriZaPwrdResourceUtil.getId(context,"image"));
        }

        public void upData(final PlayerBean data,final int position){
            this.data = data;
            // Records the adapter position on the bean, so a bean bound at grid slot 3 reports
            // position 3 until it is bound at another slot.
            this.data.setPosition(position);
            text.setText(this.data.getPlayer_id());
            title.setText(this.data.getPlayername());
            // Type 0 shows both text views. With URL avatars on, the cell at position 0 gets the
            // active image and every other cell the inactive one. A bean without avatars falls
            // back to the default icon.
            if(this.data.getType()==PlayerGridAdapter.PLAYER_NONE){
                text.setVisibility(View.VISIBLE);
                title.setVisibility(View.VISIBLE);
                if("au".equals(ZenriZaPwrdUserInfo.getIntantce().type) || isAU){
                    if(this.data.getAvatars()!=null){
                        if( position == 0){
                            ImageLoader.getInstance().displayImage("" + data.getAvatars().getActived(), imageView, avatarOptions);
                        }else{
                            ImageLoader.getInstance().displayImage("" + data.getAvatars().getUnactived(), imageView, avatarOptions);
                        }
                    }else {
                        imageView.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(context,"solnerex_add_player_defult_icon"));
                    }
                }else{
                    imageView.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(context,"solnerex_add_player_defult_icon"));
                }

            }else if(this.data.getType()==PlayerGridAdapter.PLAYER_ADD){
                text.setVisibility(View.GONE);
                title.setVisibility(View.GONE);
                imageView.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(context,"zenriza_pwrd_add_player_btn_selector"));
            }else{
                text.setVisibility(View.VISIBLE);
                title.setVisibility(View.VISIBLE);
                text.setVisibility(View.VISIBLE);
                title.setVisibility(View.VISIBLE);
                if(data.getAvatars()!=null) {
                    if ("au".equals(ZenriZaPwrdUserInfo.getIntantce().type) || isAU) {
                        // Here the active image goes to the bean whose player id equals the
                        // signed-in user's playid, not to position 0 as in the type 0 branch.
                        if(data.getPlayer_id().equals(ZenriZaPwrdUserInfo.getIntantce().playid)){
                            ImageLoader.getInstance().displayImage("" + data.getAvatars().getActived(), imageView, avatarOptions);
                        }else {
                            ImageLoader.getInstance().displayImage("" + data.getAvatars().getUnactived(), imageView, avatarOptions);
                        }
                    } else {
                        imageView.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(context,"solnerex_add_player_defult_icon"));
                    }
                }else {
                    imageView.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(context,"solnerex_add_player_defult_icon"));
                }
            }
        }
    }
    /**
     * Nothing in this class clears the flag, so returning to default-icon behaviour needs a new
     * adapter.
     */
    public void setIsAu(){
        isAU = true;
    }
    public interface GridViewItemClickListener{
        public void onClickCallBack(int position) ;
    }

}
