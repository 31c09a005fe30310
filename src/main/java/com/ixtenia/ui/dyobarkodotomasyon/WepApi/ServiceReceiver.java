package com.ixtenia.ui.dyobarkodotomasyon.WepApi;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * Carries a service's result back to the caller; each result is handed to the listener on the
 * thread of the given Handler.
 */
public class ServiceReceiver extends ResultReceiver {
    private Listener listener;

    public ServiceReceiver(Handler handler) {
        super(handler);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (listener != null) {
            listener.onReceiveResult(resultCode, resultData);
        }
    }

    public interface Listener {
        void onReceiveResult(int resultCode, Bundle resultData);
    }
}
