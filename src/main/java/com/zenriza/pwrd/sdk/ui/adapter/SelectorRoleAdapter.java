/*
 * Lists game roles as rows, each with a button holding the role name and a text view holding the
 * server name, and reports a tapped role to a LoadingListener. setData swaps the list reference,
 * while refresh and addData change the held list in place. Each ViewHolder keeps the role it last
 * bound, and its single click handler reads that field when the button is tapped.
 */
package com.zenriza.pwrd.sdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.bean.PlayerBean;

import java.util.ArrayList;
import java.util.List;

public class SelectorRoleAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<PlayerBean.RoleModel.RoleInfoBean> list = new ArrayList<>();
	private Context context;

	public SelectorRoleAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * The caller's list becomes the one that refresh and addData later mutate. A null list would
	 * make getCount throw.
	 */
	public void setData(List<PlayerBean.RoleModel.RoleInfoBean> rolelist) {
		this.list = rolelist;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder = null;
		final PlayerBean.RoleModel.RoleInfoBean data = list.get(position);
		if (convertView == null) {
			convertView = mInflater.inflate(ZenriZaPwrdResourceUtil.getLayoutId(context,"zenriza_pwrd_facebook_role_item"), null);
			viewholder = new ViewHolder(convertView);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		viewholder.update(data,position);
		return convertView;
	}

	public class ViewHolder {
		private Button role_name;
		private TextView serve_name;
		public PlayerBean.RoleModel.RoleInfoBean data;

		public ViewHolder(View convertView) {
			role_name = (Button) convertView.findViewById(ZenriZaPwrdResourceUtil.getId(context,"role_name"));
			serve_name = (TextView) convertView.findViewById(ZenriZaPwrdResourceUtil.getId(context,"serve_name"));

			// Registered once per row view. It reads the holder's data at click time, so a
			// recycled row reports the role bound to it most recently, not the one it was created
			// for. A listener must be set before any click, since onClick calls it directly.
			role_name.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onClickItem(data);
				}
			});
		}
		public void update(PlayerBean.RoleModel.RoleInfoBean qa,int position) {
			this.data = qa;
			role_name.setText(qa.getRolename());
			serve_name.setText(this.data.getServername());
		}
	}

	/**
	 * 参数为最新的数据，加载更多用addData
	 */
	public void refresh(List<PlayerBean.RoleModel.RoleInfoBean> newList) {
		// Clears and refills in place. Passing the held list itself leaves it empty.
		this.list.clear();
		this.list.addAll(newList);
		notifyDataSetChanged();
	}

	public void addData(List<PlayerBean.RoleModel.RoleInfoBean> data) {
		this.list.addAll(data);
		notifyDataSetChanged();
	}

	LoadingListener listener;
	public interface LoadingListener{
		public void onClickItem(PlayerBean.RoleModel.RoleInfoBean info);
	}

	/**
	 * Replaces any earlier listener. The button handlers read this field at click time, so the
	 * change also applies to rows already on screen.
	 */
	public void setLoadingListener(LoadingListener listener){
		this.listener = listener;
	}
}
