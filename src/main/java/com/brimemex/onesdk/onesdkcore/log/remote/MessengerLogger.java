/*
 * Binds to the checker app's service by package and action. Once the connection hands over a
 * binder, it wraps it in a Messenger and sends each log line as a message with what set to 1 and
 * the text under the key "log". Lines logged before the connection is up, or after it drops, are
 * discarded.
 */
package com.brimemex.onesdk.onesdkcore.log.remote;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

/**
 * Sends log lines to a service in the com.brimemex.onesdkcheck package through a Messenger.
 */
public class MessengerLogger implements LogTransport {

    private Messenger messenger;
    /**
     * Sets the messenger on connect and clears it on disconnect, which opens and closes the window
     * in which log sends anything.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d("testApp","onServiceConnected");
            messenger = new Messenger(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            messenger = null;
        }
    };

    @Override
    public void bind(Context context) {
        Intent intent = new Intent();
        intent.setPackage("com.brimemex.onesdkcheck");
        intent.setAction("com.brimemex.onesdkcheck.MessengerService");
        // Binding is asynchronous: messenger stays null, and log drops lines, until
        // onServiceConnected runs.
        context.bindService(intent,serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void log(String logString) {
        if (messenger == null) {
            return;
        }
        // Takes a pooled Message with what code 1 and no target handler; the receiving service
        // reads the text from its data bundle.
        Message message = Message.obtain(null, 1);
        Bundle bundle = new Bundle();
        bundle.putString("log",logString);
        message.setData(bundle);
        try {
            messenger.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void unbind(Context context) {
        // Unbinds only while a Messenger is held, and leaves the field set afterwards.
        if (messenger != null) {
            context.unbindService(serviceConnection);
        }
    }
}
