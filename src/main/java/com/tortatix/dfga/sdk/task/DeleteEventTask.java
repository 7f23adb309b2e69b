/*
 * Deletes one stored event off the main thread through DBManager, then logs an error on the main
 * thread when nothing was deleted or the delete failed.
 */
package com.tortatix.dfga.sdk.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.tortatix.dfga.sdk.bean.Event;
import com.tortatix.dfga.sdk.db.DBManager;

public final class DeleteEventTask extends AsyncTask<Void, Void, Boolean> {

	private final String tag = "DeleteEventTask";

	private Context context;

	private Event event;

	public DeleteEventTask(Context context, Event event) {
		this.context = context;
		this.event = event;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		// Runs on a background thread; DBManager runs this one at a time with its other database
		// calls.
		return DBManager.getInstance(context).deleteEvent(event);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);

		if (!result) {
			Log.e(tag, "DeleteEventTask----------fail");
		}
	}

}
