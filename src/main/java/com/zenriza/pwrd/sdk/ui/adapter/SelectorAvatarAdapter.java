package com.zenriza.pwrd.sdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The avatars a player may choose (image URLs); a tap hands the URL to the LoadingListener.
 */
public class SelectorAvatarAdapter extends BaseAdapter {

	public interface LoadingListener {
		void onClickItem(String avatarstring);
	}

	private List<String> list = new ArrayList<String>();
	private Context context;
	private LayoutInflater mInflater;
	private LoadingListener listener;
	private DisplayImageOptions options;

	public SelectorAvatarAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(this.context);
		int avatar = ZenriZaPwrdResourceUtil.getDrawableId(context, "solnerex_avatar_defulte");
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.showImageOnLoading(avatar).showImageOnFail(avatar).showImageForEmptyUri(avatar).build();
	}

	public void setLoadingListener(LoadingListener listener) {
		this.listener = listener;
	}

	public void refresh(List<String> list2) {
		list.clear();
		if (list2 != null) {
			list.addAll(list2);
		}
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
		if (null == convertView) {
			convertView = mInflater.inflate(ZenriZaPwrdResourceUtil.getLayoutId(context, "zenriza_pwrd_grid_item_photo"), null);
		}
		final String url = list.get(position);
		ImageView image = (ImageView) convertView.findViewById(ZenriZaPwrdResourceUtil.getId(context, "image"));
		ImageLoader.getInstance().displayImage(url, image, options);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClickItem(url);
				}
			}
		});
		return convertView;
	}
}
