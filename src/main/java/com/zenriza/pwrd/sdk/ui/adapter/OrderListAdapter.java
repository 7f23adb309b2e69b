/*
 * Shows order history rows with amount, status and last-update date, formatted as yyyy/MM/dd by
 * WalletManager. The list can be replaced with setData, rebuilt with refresh (which then notifies
 * the OrderListLoadingInteerface), or extended with addData for paging. Rows are recycled through
 * a ViewHolder stored in each view's tag.
 */
package com.zenriza.pwrd.sdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenriza.pwrd.sdk.WalletManager;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.bean.Order.OrderBean;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends BaseAdapter {

	/**
	 * Starts empty so getCount works before data is set; after setData it is the caller's list,
	 * which refresh and addData change in place.
	 */
	private List<OrderBean> list = new ArrayList<OrderBean>();
	private Context context;
	private LayoutInflater mInflater;
     
	private OrderListLoadingInteerface listener;
	
	public OrderListAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(this.context);		
	}

	public void setData(List<OrderBean> list) {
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
		OrderBean data = list.get(position);
		ViewHolder viewHolder;
		if (null == convertView) {
			convertView = mInflater.inflate(ZenriZaPwrdResourceUtil.getLayoutId(context, "zenriza_pwrd_order_item"), null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else
			viewHolder = (ViewHolder) convertView.getTag();
		viewHolder.update(data, position);
		return convertView;
	}

	public class ViewHolder {
		public OrderBean data;
		public TextView money;
        public TextView state;
        public TextView time;
        
		public ViewHolder(View convertView) {
			money = (TextView) convertView.findViewById(ZenriZaPwrdResourceUtil.getId(context, "money"));
			state = (TextView) convertView.findViewById(ZenriZaPwrdResourceUtil.getId(context, "state"));
			time  = (TextView) convertView.findViewById(ZenriZaPwrdResourceUtil.getId(context, "time"));
		}

		/**
		 * Each bind overwrites all three texts, so recycled rows never keep an earlier order's
		 * values.
		 */
		public void update(OrderBean data, int position) {
			this.data = data;
            money.setText(this.data.getMoney()); 
            // The update time is turned into a day-level date string, so orders from the same day
            // look identical here.
            time.setText(WalletManager.getInstance().getTime(this.data.getUpdateTime(),"yyyy/MM/dd"));
            state.setText(this.data.getStatus()); 
		}
	}
	
	
    /**
     * Copies list2 into the current list and then tells the listener; if list2 is that same list
     * object, clear empties it first and nothing is added.
     */
    public void refresh(List<OrderBean> list2)
    {
    	list.clear();
    	list.addAll(list2);
    	notifyDataSetChanged();	
    	if(listener!=null) listener.refresh();
    }
	/**
	 * Appends to the current list, for loading further pages below the existing rows.
	 */
	public void addData(List<OrderBean> list)
	{
	   this.list.addAll(list);	
	   notifyDataSetChanged();		
	}
    
	public void setOrderListener(OrderListLoadingInteerface listener)
	{
	   this.listener =listener;
	}
	public interface OrderListLoadingInteerface
	{
	 void showLoading();
	 void hideLoading();
	 void refresh();
	}
}
