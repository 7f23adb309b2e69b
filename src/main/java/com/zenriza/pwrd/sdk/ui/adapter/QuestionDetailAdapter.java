/*
 * Shows a question thread as a list of rows, each with a heading and a text body taken from a QA
 * entry. setData swaps in a list, refresh replaces its contents and addData appends. Each of these
 * ends with notifyDataSetChanged so the list view redraws. The ViewHolder picks the heading from
 * the entry's type and its row position, reading the heading strings from resources on every bind.
 */
package com.zenriza.pwrd.sdk.ui.adapter;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.bean.QA;

import java.util.ArrayList;
import java.util.List;

public class QuestionDetailAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	public List<QA> list = new ArrayList<>();
	private Context context;

	public QuestionDetailAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	public void setData(List<QA> list) {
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
		final QA data = list.get(position);
		if (convertView == null) {
			convertView = mInflater.inflate(ZenriZaPwrdResourceUtil.getLayoutId(context,"zenriza_pwrd_sdk_sote_question_detail_lv_item"), null);
			viewholder = new ViewHolder(convertView);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		viewholder.update(data,position);
		return convertView;
	}

	public class ViewHolder {
		public TextView type;
		public TextView content;

		public ViewHolder(View convertView) {
			type = (TextView) convertView.findViewById(ZenriZaPwrdResourceUtil.getId(context,"type"));
			content = (TextView) convertView.findViewById(ZenriZaPwrdResourceUtil.getId(context,"content"));
			// Lets both text views scroll their own content when it overflows their bounds.
			type.setMovementMethod(ScrollingMovementMethod.getInstance());
			content.setMovementMethod(ScrollingMovementMethod.getInstance());
		}
		public void update(QA qa,int position) {
			Log.e("zenriza_sdk","开始加载数据  位置 = "+position);
			String firstQuestion = ZenriZaPwrdResourceUtil.getString(context,"wallet_customquestiondetail_title");
			String feedback = ZenriZaPwrdResourceUtil.getString(context,"wallet_customquestiondetailcell_feedback");
			String follwAskQuestion = ZenriZaPwrdResourceUtil.getString(context,"wallet_customquestiondetail_submit");
			// Some entries leave the row untouched: a null entry, a null type, or a type other
			// than "player" or "customerService". A recycled row then keeps the text of the entry
			// it showed before.
			if(qa!=null && qa.getType()!=null){
				if(qa.getType().equals("player")){
					// Only the player entry at position 0 gets the opening-question heading. Later
					// player entries, such as one at position 2, get the follow-up heading.
					if(position==0){
						Log.e("zenriza_sdk","第一个条目");
							type.setText(""+firstQuestion);
							content.setText(""+qa.getQuestionAndAnswer());
					}else{
						Log.e("zenriza_sdk","玩家追问条目");
						type.setText(""+follwAskQuestion);
						content.setText(""+qa.getQuestionAndAnswer());
					}
				}else if(qa.getType().equals("customerService")){
					Log.e("zenriza_sdk","客服回答条目");
					type.setText(""+feedback);
					content.setText(""+qa.getQuestionAndAnswer());
				}
			}
		}
	}

	/**
	 * 参数为最新的数据，加载更多用addData
	 */
	public void refresh(List<QA> newList) {
		// Works on the list currently held. After setData that is the caller's own list, so the
		// caller's list is emptied too. If newList is that same object, clear empties it first and
		// the adapter ends with no rows.
		this.list.clear();
		this.list.addAll(newList);
		notifyDataSetChanged();
	}

	public void addData(List<QA> data) {
		// Appends after the existing rows, so the positions of existing rows do not change.
		this.list.addAll(data);
		notifyDataSetChanged();
	}
}
