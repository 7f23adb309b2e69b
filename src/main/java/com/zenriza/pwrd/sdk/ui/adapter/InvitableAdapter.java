/*
 * Lists Facebook friends who can be invited, each row showing an avatar, a name and an invite
 * button whose state depends on a per-friend cooldown stored in shared preferences under the
 * friend's name. A button press first asks the LoadingListener whether the limit is reached, then
 * asks the server through inviteFbFriendsNum. If the server returns code 0, it opens a
 * single-friend game request, and on success finishInvite reports the recipients, stores the
 * current time and redraws the list. The listener is called without a null check in the click
 * handler and in finishInvite, so it must be set before any button is pressed. The context must be
 * an Activity because invitableTofriend casts it.
 */
package com.zenriza.pwrd.sdk.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.widget.GameRequestDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.google.gson.Gson;
import com.zenriza.pwrd.sdk.AccountManager;
import com.zenriza.pwrd.sdk.GameSdkManager;
import com.zenriza.pwrd.sdk.SignManager;
import com.zenriza.pwrd.sdk.ui.event.FacebookSendGiftEvent;
import com.zenriza.pwrd.sdk.ui.fragment.ZenrizaPwrdFacebookInvatableFragment;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdNetWorkRoute;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;
import com.zenriza.pwrd.sdk.util.bean.FacebookBean.FacebookUserInfo;
import com.zenriza.pwrd.sdk.util.bean.FacebookBean.InvaterBean;
import com.zenriza.pwrd.sdk.util.bean.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class InvitableAdapter extends BaseAdapter {
	/**
	 * Starts empty so getCount works before any data arrives; after setData this is the caller's
	 * own list, which refresh and addData then change in place.
	 */
	private List<FacebookUserInfo> list = new ArrayList<FacebookUserInfo>();
	private Context context;
	private LayoutInflater mInflater;
	private int MacNum = 50;
	private DisplayImageOptions avatarOptions;
	LoadingListener listener;
	/**
	 * Message text handed to the game request dialog for every invite; callers set it directly.
	 */
	public String massege;
	/**
	 * Rebuilt on each invite, filled with one bean per recipient in onSuccess and sent to the
	 * server as JSON.
	 */
	private List<InvaterBean> invaters;
	public InvitableAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(this.context);
		// Loading, failure and empty-URI cases all show the same default drawable, and bitmaps are
		// decoded as RGB_565 and cached in memory and on disk.
		avatarOptions =  new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).displayer(new SimpleBitmapDisplayer())
				.showImageOnFail(ZenriZaPwrdResourceUtil.getDrawableId(this.context, "solnerex_invitable_item_defut")).showImageOnLoading(ZenriZaPwrdResourceUtil.getDrawableId(this.context, "solnerex_invitable_item_defut")).showImageForEmptyUri(ZenriZaPwrdResourceUtil.getDrawableId(this.context, "solnerex_invitable_item_defut")).build();
	}

	public void setData(List<FacebookUserInfo> list) {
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
		FacebookUserInfo data = list.get(position);
		ViewHolder viewHolder;
		if (null == convertView) {
			convertView = mInflater.inflate(ZenriZaPwrdResourceUtil.getLayoutId(context, "zenriza_pwrd_invitable_list_item"), null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else
			viewHolder = (ViewHolder) convertView.getTag();
		// Recycled rows keep the previous friend's text, background and clickable state, so update
		// must rewrite all of them on every bind.
		viewHolder.update(data, position);
		return convertView;
	}

	/**
	 * The click listener is built once per inflated row but reads the data field at click time, so
	 * it always acts on the friend last bound by update.
	 */
	public class ViewHolder {
		public FacebookUserInfo data;
		private TextView title;
		private Button btn;
		private ImageView imageView;
		private TextView date;
		private ImageView image_line;

		public ViewHolder(View convertView) {
			title = (TextView) convertView.findViewById(ZenriZaPwrdResourceUtil.getId(context, "text"));
			imageView = (ImageView) convertView.findViewById(ZenriZaPwrdResourceUtil.getId(context, "image"));
			btn = (Button) convertView.findViewById(ZenriZaPwrdResourceUtil.getId(context, "btn"));
			btn.setText(ZenriZaPwrdResourceUtil.getString(context, "au_inviteview_friendslist_invite_btn"));
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					   // When the host reports the limit reached, only a toast is shown and no
					   // network call is made.
					   if(listener.isMaxNum())
					   {
						   Toast.makeText(context, ZenriZaPwrdResourceUtil.getString(context, "facebook_invatable_num_limit"), Toast.LENGTH_SHORT).show();
					   }
					   else
					   {
						   if(listener!=null) listener.showLoading();
						   // Server-side check before the dialog opens; a non-numeric response
						   // code makes parseInt throw inside the callback.
						   ZenriZaPwrdNetWorkRoute.getInstance().inviteFbFriendsNum(context, new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
							   @Override
							   public void result(Response montity) {
								   if(listener!=null) listener.hideLoading();
								   if (Integer.parseInt(montity.getCode()) == 0) {
									   invitableTofriend(data.getId(), data.getName());
									   // Runs right after the dialog is started, not after the
									   // friend accepts, using the count from this first response.
									   GameSdkManager.getInstance().invitableGooglePlay(context, montity.getCount());
								   }
							   }
							   @Override
							   public void failByDialog(Response montity) {
								   if(listener!=null) listener.hideLoading();
							    }
						   });
					   }
				}
			});
		}

		public void update(FacebookUserInfo data, int position) {
			this.data = data;

			title.setText(data.getName());
			
			// Appending "" turns a null URL into the text "null", so the image loader gets a
			// string instead of null.
			ImageLoader.getInstance().displayImage(data.getPicture().getData().getUrl()+"", imageView, avatarOptions);
			
			// cooldown elapsed: reset the stored invite time
			if (System.currentTimeMillis() - ZenrizaPwrdSharePreferencUtil.getInvitableTime(context, this.data.getName()) >= ZenrizaPwrdFacebookInvatableFragment.cooling_time) {
				// Zero marks the friend as invitable again; for example, with a stored time older
				// than cooling_time, the value is reset here and the check below enables the
				// button.
				ZenrizaPwrdSharePreferencUtil.savaInvitableTime(context, this.data.getName(), 0);
			}
			// A zero time means no active cooldown, so the row gets the selectable style and is
			// clickable; otherwise the button shows the remaining time and is disabled.
			if (ZenrizaPwrdSharePreferencUtil.getInvitableTime(context, this.data.getName()) == 0) {
				btn.setBackgroundResource(ZenriZaPwrdResourceUtil.getDrawableId(context, "zenriza_pwrd_facebook_send_btn_selector"));
				btn.setText(ZenriZaPwrdResourceUtil.getString(context, "au_inviteview_friendslist_invite_btn"));
				btn.setClickable(true);
				btn.setTextColor(context.getResources().getColor(ZenriZaPwrdResourceUtil.getColorId(context, "white")));
			} else {
				btn.setBackgroundResource(ZenriZaPwrdResourceUtil.getDrawableId(context, "zenriza_pwrd_facebook_btn_p"));
				btn.setText(getTime(this.data));
				btn.setTextColor(context.getResources().getColor(ZenriZaPwrdResourceUtil.getColorId(context, "white")));
				btn.setClickable(false);
			}
		}
	}
	/**
	 * Opens a game request for one friend id; only a success with a non-null request id reaches
	 * the server report, while cancel and error only log an analytics event on the UI thread.
	 */
	private void invitableTofriend(final String id, final String name) {
		invaters = new ArrayList<InvaterBean>();
		AccountManager.getInstance().invitableSingleFriend((Activity) context, massege, id, new FacebookCallback<GameRequestDialog.Result>() {
			@Override
			public void onSuccess(GameRequestDialog.Result result) {
				LogUtil.debugLog("result = " + result.getRequestId());
				// The dialog targets one friend, so every recipient id gets the same name passed
				// in.
				for (int i = 0; i < result.getRequestRecipients().size(); i++) {
					InvaterBean bean = new InvaterBean();
					bean.setFb_id(result.getRequestRecipients().get(i));
					bean.setFb_name(name);
					invaters.add(bean);
				}
				((Activity) context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// 邀请成功
						SignManager.getInstance().afEvent(context, "sdkinviteSuccess", null);
					}
				});
				// With a null request id, the success event is still logged, but no server report
				// or cooldown is recorded.
				if (result.getRequestId() != null) {
					finishInvite(new Gson().toJson(invaters), name.toString(), "");
				}
			}

			@Override
			public void onCancel() {
				((Activity) context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// 邀请错误
						SignManager.getInstance().afEvent(context, "sdkinviteError", null);
					}
				});
			}

			@Override
			public void onError(FacebookException e) {
				((Activity) context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// 邀请错误
						SignManager.getInstance().afEvent(context, "sdkinviteError", null);
					}
				});
			}
		});
	}
     /**
      * The second parameter receives the friend's name and becomes the shared-preferences key that
      * update and getTime read the cooldown from.
      */
     private void finishInvite(String invaters_id,final String id,String invaters_name) {
		if(listener!=null) listener.showLoading();
		ZenriZaPwrdNetWorkRoute.getInstance().inviteFbFriends(context, invaters_id, new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
			@Override
			public void result(Response montity) {
				if(listener!=null) listener.hideLoading();
				if (Integer.parseInt(montity.getCode()) == 0) {
					listener.success(montity);
					// Storing the current time starts the cooldown; notifyDataSetChanged below
					// re-runs update, so the button switches to the countdown label.
					ZenrizaPwrdSharePreferencUtil.savaInvitableTime(context, id, System.currentTimeMillis());
					// Tells subscribers on the default EventBus that an invite went through.
					EventBus.getDefault().post(new FacebookSendGiftEvent());
					notifyDataSetChanged();
					Toast.makeText(context, ZenriZaPwrdResourceUtil.getString(context, "fb_user_success_invite"), Toast.LENGTH_SHORT).show();
				}
			}
			  @Override
			  public void failByDialog(Response montity) {
				  if(listener!=null) listener.hideLoading();
			  }
		});
	}
    
    public void setLoadingListener(LoadingListener listener)
    {
     this.listener = listener;
    }
    
    /**
     * If list2 is the same object as the current list, clear empties both and the list stays
     * empty.
     */
    public void refresh(List<FacebookUserInfo> list2)
    {
     list.clear();
     list.addAll(list2);
     notifyDataSetChanged();	
     if(listener!=null) listener.refreshComplete();
    }
	 private String getTime(FacebookUserInfo data)
	 {
		// remaining cooldown in minutes
		int time = (int) ((ZenrizaPwrdFacebookInvatableFragment.cooling_time - System.currentTimeMillis() + ZenrizaPwrdSharePreferencUtil.getInvitableTime(context, data.getName())) / 60 / 1000);
	    // The value is cooling_time minus the time since the stored invite, truncated to minutes.
	    // For example, 59 fills the minutes string with 59, while 90 uses the hours string with
	    // 90/60 = 1.
	    if(time<60)
	    return ZenriZaPwrdResourceUtil.getString(context, "facebook_tab_send_gift_time_m").replace("%", time+"");
	    else
	    return ZenriZaPwrdResourceUtil.getString(context, "facebook_tab_send_gift_time").replace("%",time/60+"");
	 }
	 
	 /**
	  * Appends to whatever list is current, for loading further pages without resetting the rows
	  * already shown.
	  */
	 public void addData(List<FacebookUserInfo> list)
	 {
	   this.list.addAll(list);	
	   notifyDataSetChanged();
		
	  }
	 public void setMaxNum(int num)
	 {
	  this.MacNum= num;
	 }
	   /**
	    * Host callbacks: loading show and hide around network calls, a notice after refresh, the
	    * server response after a reported invite, and the limit check made before each invite.
	    */
	   public interface  LoadingListener
	   {
	     void showLoading();
	     void hideLoading();
	     void refreshComplete();
	     void  success(Response montity);
	     boolean isMaxNum();
	   } 
}
