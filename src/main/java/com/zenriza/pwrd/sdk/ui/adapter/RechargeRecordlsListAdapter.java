/*
 * Lists recharge records, one row per QA.RechargeRecord, with a currency label, amount, status
 * message and creation time. The list given to the constructor or to refresh is held by reference,
 * and add appends to it. Every change ends with notifyDataSetChanged.
 */
package com.zenriza.pwrd.sdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.bean.QA;

import java.util.List;

public class RechargeRecordlsListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	public List<QA.RechargeRecord> list;
	private Context context;
 
	/**
	 * The data list is stored as given. It needs to be non-null before the list view asks for
	 * rows, because getCount calls size on it.
	 */
	public RechargeRecordlsListAdapter(Context context, List<QA.RechargeRecord> data) {
		this.context = context;
		this.list = data;
		mInflater = LayoutInflater.from(context);
	}

	public void refresh(List<QA.RechargeRecord> data) {
		this.list = data;
		notifyDataSetChanged();
	}

	public void add(List<QA.RechargeRecord> data) {
		// Any exception from addAll, such as on a null list, is caught and ignored, and the redraw
		// request still runs.
		try{this.list.addAll(data);}catch (Exception e){}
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
		final QA.RechargeRecord data = list.get(position);
		if (convertView == null) {
			convertView = mInflater.inflate(ZenriZaPwrdResourceUtil.getLayoutId(context,"zenriza_pwrd_sdk_sote_recharge_record_lv_item"), null);
			viewholder = new ViewHolder(convertView);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		viewholder.update(data);
		return convertView;
	}

	public class ViewHolder {
		public TextView tag;
		public TextView recharge_twb;
		public TextView recharge_state;
		public TextView time;

		public ViewHolder(View convertView) {
			tag = (TextView) convertView.findViewById(ZenriZaPwrdResourceUtil.getId(context,"tag"));
			recharge_twb = (TextView) convertView.findViewById(ZenriZaPwrdResourceUtil.getId(context,"recharge_twb"));
			recharge_state = (TextView) convertView.findViewById(ZenriZaPwrdResourceUtil.getId(context,"recharge_state"));
			time = (TextView) convertView.findViewById(ZenriZaPwrdResourceUtil.getId(context,"time"));
			// Sets the base label from resources once per row view; update relies on its first two
			// characters.
			tag.setText(ZenriZaPwrdResourceUtil.getString(context,"wallet_cash_curreny"));
		}
		public void update(QA.RechargeRecord qa) {
			// Keeps the first two characters of the current label and appends the record's
			// currency. A recycled row's label already starts with those same two characters, so
			// rebinding swaps only the currency part and the prefix never grows. The resource
			// string needs at least two characters, or substring throws.
			tag.setText(tag.getText().toString().substring(0,2)+qa.getCurrenty());
			recharge_twb.setText(qa.getMoney());
			recharge_state.setText(qa.getMessage());
			time.setText(qa.getCreateTime());
		}
	}
}
