package com.zenriza.pwrd.sdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.bean.PlayerBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the phone country-code picker: the place's name and its "+code".
 */
public class SelectionLocalAdapter extends BaseAdapter {

	private List<PlayerBean> list = new ArrayList<PlayerBean>();
	private Context context;
	private LayoutInflater mInflater;

	public SelectionLocalAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(this.context);
	}

	public void refresh(List<PlayerBean> list2) {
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
		ViewHolder viewHolder;
		if (null == convertView) {
			convertView = mInflater.inflate(ZenriZaPwrdResourceUtil.getLayoutId(context, "zenriza_pwrd_location_item"), null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else
			viewHolder = (ViewHolder) convertView.getTag();
		viewHolder.update(list.get(position));
		return convertView;
	}

	public static class ViewHolder {
		public PlayerBean data;
		TextView name;
		TextView num;

		ViewHolder(View convertView) {
			Context context = convertView.getContext();
			name = (TextView) convertView.findViewById(ZenriZaPwrdResourceUtil.getId(context, "name"));
			num = (TextView) convertView.findViewById(ZenriZaPwrdResourceUtil.getId(context, "num"));
		}

		void update(PlayerBean data) {
			this.data = data;
			name.setText(data.getName());
			num.setText("+" + data.getNum());
		}
	}
}
