/*
 * Lists a user's submitted questions, one row per QA.Problem, showing the question text, the
 * latest customer-service answer and the submission time. setData swaps the list reference, while
 * refresh and addData change the held list in place. Each ends with notifyDataSetChanged. Row
 * views are built once and reused through the ViewHolder stored as the view tag.
 */
package com.zenriza.pwrd.sdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenriza.pwrd.sdk.WalletManager;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.bean.QA;

import java.util.ArrayList;
import java.util.List;

public class QuestionRecordListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	public List<QA.Problem> list = new ArrayList<>();
	private Context context;

	public QuestionRecordListAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * The given list becomes the adapter's own, so a later refresh or addData mutates the caller's
	 * list. It must not be null because getCount calls size on it.
	 */
	public void setData(List<QA.Problem> list) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder = null;
		final QA.Problem data = list.get(position);
		// Inflation happens only when nothing is recycled, so the ViewHolder constructor and its
		// fixed caption text run once per row view.
		if (convertView == null) {
			convertView = mInflater.inflate(ZenriZaPwrdResourceUtil.getLayoutId(context,"zenriza_pwrd_sdk_sote_question_record_lv_item"), null);
			viewholder = new ViewHolder(convertView);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		viewholder.update(data);
		return convertView;
	}

	public class ViewHolder {
		public TextView question_desc;
		public TextView cs_answers_desc;
		public TextView submit_time;
		public ImageView imgDetail;
		public TextView text1 ,text2,text3;

		public ViewHolder(View convertView) {
			question_desc = (TextView) convertView.findViewById(ZenriZaPwrdResourceUtil.getId(context,"question_desc"));
			cs_answers_desc = (TextView) convertView.findViewById(ZenriZaPwrdResourceUtil.getId(context,"cs_answers_desc"));
			submit_time = (TextView) convertView.findViewById(ZenriZaPwrdResourceUtil.getId(context,"submit_time"));
			imgDetail = (ImageView) convertView.findViewById(ZenriZaPwrdResourceUtil.getId(context,"imgDetail"));
			text1 = (TextView) convertView.findViewById(ZenriZaPwrdResourceUtil.getId(context,"text1"));
			text2 = (TextView) convertView.findViewById(ZenriZaPwrdResourceUtil.getId(context,"text2"));
			text3 = (TextView) convertView.findViewById(ZenriZaPwrdResourceUtil.getId(context,"text3"));

			// The three caption labels do not depend on the row's data, so they are filled once
			// here rather than on each bind.
			text1.setText(ZenriZaPwrdResourceUtil.getString(context,"wallet_customquestioncell_myquestion"));

			text2.setText(ZenriZaPwrdResourceUtil.getString(context,"wallet_customquestioncell_customfeed"));

			text3.setText(ZenriZaPwrdResourceUtil.getString(context,"wallet_customquestioncell_date"));
		}
		public void update(QA.Problem qa) {
			question_desc.setText(qa.getProblem());
			cs_answers_desc.setText(qa.getLastAnswer());
			// WalletManager.getTime formats the creation time with the pattern
			// year/month/day/hour:minute, using a four-digit year and a 24-hour clock.
			submit_time.setText(WalletManager.getInstance().getTime(qa.getCreateTime(),"yyyy/MM/dd/HH:mm"));
		}
	}

	/**
	 * 参数为最新的数据，加载更多用addData
	 */
	public void refresh(List<QA.Problem> newList) {
		// Clears and refills the held list in place. Passing the held list itself empties it
		// before addAll runs, leaving zero rows.
		this.list.clear();
		this.list.addAll(newList);
		notifyDataSetChanged();
	}

	public void addData(List<QA.Problem> data) {
		this.list.addAll(data);
		notifyDataSetChanged();
	}

	private OrderListLoadingInteerface listener;
	public interface OrderListLoadingInteerface{
		void refresh();
		void showLoading();
		void hideLoading();
	}
	/**
	 * Stores the callback object; a later call replaces the earlier one.
	 */
	public void setOrderListener(OrderListLoadingInteerface listener){
		this.listener = listener;
	}
}
