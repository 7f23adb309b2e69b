/*
 * Shows player accounts as avatar tiles plus an add tile, with the look of each row chosen by the
 * PlayerBean type. Type 0 shows the name, the id and either the remote avatar (when the user type
 * is "au") or a default. Type 1 hides both texts and shows an add button that calls addPlayer. Any
 * other type shows an active avatar at position 0 and an inactive one elsewhere. Clicks on player
 * tiles report their position through ClickItemListener. viewList starts null, so refreshList must
 * run before the list asks for getCount.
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
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.util.bean.PlayerBean;

import java.util.List;

public class ItemGameCareerAdapter extends BaseAdapter {
	private Context mContext;

	private LayoutInflater listContainer;

	private List<PlayerBean> viewList;

	/**
	 * Type codes compared with PlayerBean.getType in setData; any other value falls into the
	 * active/inactive avatar branch.
	 */
	private int PLAYER_NONE = 0;

	private int PLAYER_ADD = 1;

	private ClickItemListener listener;
	
	private boolean isAu = false;
	
	private boolean small = false;

	public ItemGameCareerAdapter(Context context) {
		mContext = context;
		listContainer = LayoutInflater.from(mContext);
		// The later displayer setting, a RoundedBitmapDisplayer with a 1000-pixel radius, is the
		// one the built options keep, so avatars draw with fully rounded corners.
		avatarOptions = new DisplayImageOptions.Builder().considerExifParams(true).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).displayer(new SimpleBitmapDisplayer())
				.showImageOnFail(ZenriZaPwrdResourceUtil.getDrawableId(mContext, "solnerex_avatar_defulte")).showImageOnLoading(ZenriZaPwrdResourceUtil.getDrawableId(mContext, "solnerex_avatar_defulte")).showImageForEmptyUri(ZenriZaPwrdResourceUtil.getDrawableId(mContext, "solnerex_avatar_defulte"))
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(1000))
				.build();
	}

	/**
	 * Keeps the caller's list itself, without copying it, and redraws.
	 */
	public void refreshList(List<PlayerBean> list) {
		viewList = list;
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
		ViewHolder viewHolder;
		if (null == convertView) {
			convertView = listContainer.inflate(ZenriZaPwrdResourceUtil.getLayoutId(mContext, "zenriza_pwrd_sdk_item_career_layout"), null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Every bind rewrites text, visibility, image and click listener, because recycled rows
		// carry the state of the last player shown.
		viewHolder.setData(viewList.get(position), position);
		return convertView;
	}

	private DisplayImageOptions avatarOptions;

	public class ViewHolder {
		TextView title;
		TextView playerId;
		ImageView icon;

		public ViewHolder(View convertView) {
			icon = (ImageView) convertView.findViewById(ZenriZaPwrdResourceUtil.getId(mContext, "career_icon"));
			playerId = (TextView) convertView.findViewById(ZenriZaPwrdResourceUtil.getId(mContext, "player_id"));
			title = (TextView) convertView.findViewById(ZenriZaPwrdResourceUtil.getId(mContext, "title"));
			// This title is overwritten with the username on each bind.
			title.setText(ZenriZaPwrdResourceUtil.getString(mContext, "sdk_game_title"));			
		}

		public void setData(PlayerBean playerBean, final int index) {
			LogUtil.debugLog("small= "+small);
			// Text size is only ever shrunk here and never set back on rows that are not small.
			if(small)
			{
			   title.setTextSize(8);
			   playerId.setTextSize(8);
			}
			
			title.setText(playerBean.getUsername());
			playerId.setText(playerBean.getPlayer_id());
			// Title and id are made visible again per bind because type 1 rows hide them and the
			// views are recycled.
			title.setVisibility(View.VISIBLE);
			if (playerBean.getType() == PLAYER_NONE) {
				playerId.setVisibility(View.VISIBLE);
				if("au".equals(ZenriZaPwrdUserInfo.getIntantce().type)||isAu){
					if (playerBean.getAvatar() != null) {
						ImageLoader.getInstance().displayImage(playerBean.getAvatar()+"", icon, avatarOptions); 
					} else
						icon.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(mContext, "solnerex_avatar_defulte"));
				}
				else {
				 icon.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(mContext, "solnerex_avatar_defulte"));
				}
				// A new listener is set on each bind so a recycled tile reports its current index,
				// not the one it was created for.
				icon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) listener.onClickItem(index);
					}
				});
			} else if (playerBean.getType() == PLAYER_ADD) {
				playerId.setVisibility(View.GONE);
				title.setVisibility(View.GONE);
				icon.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(mContext, "zenriza_pwrd_add_player_btn_selector"));
				
				icon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) listener.addPlayer();
					}
				});
			} else {
				playerId.setVisibility(View.VISIBLE);
				if (playerBean.getAvatars() != null) {
					if("au".equals(ZenriZaPwrdUserInfo.getIntantce().type)||isAu){
					    // Position 0 is drawn with the active avatar and every other position with
					    // the inactive one.
					    if (index == 0) 
					           ImageLoader.getInstance().displayImage(playerBean.getAvatars().getActived()+"", icon, avatarOptions);
					    else 
				               ImageLoader.getInstance().displayImage(playerBean.getAvatars().getUnactived()+"", icon, avatarOptions);
					}
					else{
	        			icon.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(mContext, "solnerex_add_player_defult_icon")); 
					}
				} else
					icon.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(mContext, "solnerex_add_player_defult_un_icon"));
				icon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) listener.onClickItem(index);
					}
				});
			}
		}
	}

	/**
	 * 监听列表中player的点击事件
	 * 
	 * @param clickItemListener
	 *            点击事件的监听
	 */
	public void setOnClickItemListener(ClickItemListener clickItemListener) {
		listener = clickItemListener;
	}

	/**
	 * player 被点击事件的监听
	 * 
	 */
	public interface ClickItemListener {
		/** 被点击后的执行，参数为列表中child的位置 */
		void onClickItem(int ID);
		/** add 点击事件 */
		void addPlayer();
	}
}
