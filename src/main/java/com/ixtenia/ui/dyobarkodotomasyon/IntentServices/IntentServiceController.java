/*
 * Starts one background service per request and passes the service's result back to a listener
 * given by the caller. Every request method first checks ConnectivityHelper; when offline it calls
 * the listener's onError straight away and starts nothing. When online it builds an Intent for the
 * target service, adds the request data as extras and a ServiceReceiver under "RECEIVER", then
 * calls startService. The request data is usually the model serialized by JsonHandler.writeJSON
 * under a key that service reads. Later the receiver's callback turns the result code into onDone
 * or onError, with 200 meaning success, while exceptions thrown during setup are caught and passed
 * to onError as the exception's message.
 */
package com.ixtenia.ui.dyobarkodotomasyon.IntentServices;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.ixtenia.barkodotomasyon.model.AcceptGoodEntranceModel;
import com.ixtenia.barkodotomasyon.model.CountingDetailModel;
import com.ixtenia.barkodotomasyon.model.GoodEntryModel;
import com.ixtenia.barkodotomasyon.model.ListGoodEntranceModel;
import com.ixtenia.barkodotomasyon.model.RemoveLockModel;
import com.ixtenia.barkodotomasyon.model.ReturnDetailModel;
import com.ixtenia.barkodotomasyon.model.SalesDeliveryModel;
import com.ixtenia.barkodotomasyon.model.SalesDetailModel;
import com.ixtenia.barkodotomasyon.model.SalesReturnDeliveriesModel;
import com.ixtenia.barkodotomasyon.model.SalesReturnDetailModel;
import com.ixtenia.barkodotomasyon.model.SaveCountingModel;
import com.ixtenia.barkodotomasyon.model.SaveTransferModel;
import com.ixtenia.barkodotomasyon.model.TransferDetailModel;
import com.ixtenia.barkodotomasyon.model.WaitingsModel;
import com.ixtenia.ui.dyobarkodotomasyon.Commons.ConnectivityHelper;
import com.ixtenia.ui.dyobarkodotomasyon.Commons.JsonHandler;
import com.ixtenia.ui.dyobarkodotomasyon.DyoBarkodOtomasyonApplication;
import com.ixtenia.ui.dyobarkodotomasyon.R;
import com.ixtenia.ui.dyobarkodotomasyon.WepApi.ServiceReceiver;

/**
 * Every request method returns before the service has done its work, so results arrive only
 * through the listener. Each method builds its own ServiceReceiver whose callback captures that
 * call's listener parameter, not the field. A caller therefore gets its answer even if another
 * request on the same instance has reassigned the fields since.
 */
public class IntentServiceController {
    /**
     * Set by every request method. The callbacks use the listener of their own call, so
     * overlapping calls on one controller still reach their own listeners.
     */
    private IHttpResponseListener listener;
    /**
     * Set by checkVersion. Its callback uses the listener of its own call, as the others do.
     */
    private IVersionListener versionListener;

    //<editor-fold desc="Methods">
    public void getStoragePlaces(final Context context, final IHttpResponseListener listener) {
        // Sends no request data besides the receiver. Callers must handle two timings. The offline
        // branch and the catch call onError before this method returns. The online branch reports
        // later from the receiver callback, after startService has already returned.
        this.listener = listener;
        try {
            if (ConnectivityHelper.isConnected()) {
                Intent intent = new Intent(context, GetStoragePlacesService.class);
                // new Handler() binds to the Looper of the calling thread, so onReceiveResult runs
                // on that thread. A thread without a Looper makes this constructor throw, and the
                // catch below turns that into onError. The same holds for every method in this
                // class.
                ServiceReceiver receiver = new ServiceReceiver(new Handler());
                receiver.setListener(new ServiceReceiver.Listener() {
                    @Override
                    public void onReceiveResult(int resultCode, Bundle resultData) {
                        // Only exactly 200 counts as success; any other code, including other 2xx
                        // values, goes to onError. The error text is the "Value" string from the
                        // result bundle, and Bundle.getString returns null when that key is
                        // absent, so onError may then receive null.
                        if (resultCode == 200) {
                            listener.onDone();
                        } else {
                            listener.onError(resultData.getString("Value"));
                        }
                    }
                });
                // The service finds the receiver by this key, so the string must stay identical on
                // both sides. Without it the service has nothing to report back through, and the
                // listener is never called.
                intent.putExtra("RECEIVER", receiver);
                // startService only hands the Intent to the system. The service's work and the
                // receiver callback both happen after this method has returned.
                context.startService(intent);
            } else {
                // An offline request never reaches the service. The no_connection resource text is
                // sent to onError synchronously.
                listener.onError(DyoBarkodOtomasyonApplication.getInstance().getString(R.string.no_connection));
            }
        } catch (Exception ex) {
            // The try covers only building and starting the request. onReceiveResult runs later,
            // outside this try, so an exception thrown inside the callback is not routed to
            // onError.
            ex.printStackTrace();
            listener.onError(ex.getMessage());
        }
    }

    /**
     * Same flow as getStoragePlaces. The RemoveLockModel is sent as JSON under the "lock" extra.
     */
    public void removeLock(final Context context, RemoveLockModel model, final IHttpResponseListener listener) {
        this.listener = listener;
        try {
            if (ConnectivityHelper.isConnected()) {
                Intent intent = new Intent(context, RemoveLockService.class);
                ServiceReceiver receiver = new ServiceReceiver(new Handler());
                receiver.setListener(new ServiceReceiver.Listener() {
                    @Override
                    public void onReceiveResult(int resultCode, Bundle resultData) {
                        if (resultCode == 200) {
                            listener.onDone();
                        } else {
                            listener.onError(resultData.getString("Value"));
                        }
                    }
                });
                // writeJSON runs inside the try. If serializing the model throws, the caller gets
                // onError with that exception's message and no service is started.
                intent.putExtra("lock", JsonHandler.writeJSON(model));
                intent.putExtra("RECEIVER", receiver);
                context.startService(intent);
            } else {
                listener.onError(DyoBarkodOtomasyonApplication.getInstance().getString(R.string.no_connection));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            listener.onError(ex.getMessage());
        }
    }

    /**
     * Sends the WaitingsModel as JSON under "waitings". Success is signalled only by onDone, which
     * carries no payload.
     */
    public void getWaitings(final Context context, WaitingsModel model, final IHttpResponseListener listener) {
        this.listener = listener;
        try {
            if (ConnectivityHelper.isConnected()) {
                Intent intent = new Intent(context, GetWaitingService.class);
                ServiceReceiver receiver = new ServiceReceiver(new Handler());
                receiver.setListener(new ServiceReceiver.Listener() {
                    @Override
                    public void onReceiveResult(int resultCode, Bundle resultData) {
                        if (resultCode == 200) {
                            listener.onDone();
                        } else {
                            listener.onError(resultData.getString("Value"));
                        }
                    }
                });
                intent.putExtra("waitings", JsonHandler.writeJSON(model));
                intent.putExtra("RECEIVER", receiver);
                context.startService(intent);
            } else {
                listener.onError(DyoBarkodOtomasyonApplication.getInstance().getString(R.string.no_connection));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            listener.onError(ex.getMessage());
        }
    }

    /**
     * Sends the GoodEntryModel as JSON to GetGoodEntranceDetailService. The result is mapped as in
     * the other request methods: 200 gives onDone, any other code gives onError with the bundle's
     * "Value".
     */
    public void getGoodEntranceDetail(final Context context, final GoodEntryModel model, final IHttpResponseListener listener) {
        this.listener = listener;
        try {
            if (ConnectivityHelper.isConnected()) {
                Intent intent = new Intent(context, GetGoodEntranceDetailService.class);
                ServiceReceiver receiver = new ServiceReceiver(new Handler());
                receiver.setListener(new ServiceReceiver.Listener() {
                    @Override
                    public void onReceiveResult(int resultCode, Bundle resultData) {
                        if (resultCode == 200) {
                            listener.onDone();
                        } else {
                            listener.onError(resultData.getString("Value"));
                        }
                    }
                });
                // listGoodEntrance uses the same "goodEntry" key. The two Intents target different
                // service classes, so the shared key does not mix the requests, but each service
                // must read exactly this spelling.
                intent.putExtra("goodEntry", JsonHandler.writeJSON(model));
                intent.putExtra("RECEIVER", receiver);
                context.startService(intent);
            } else {
                listener.onError(DyoBarkodOtomasyonApplication.getInstance().getString(R.string.no_connection));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            listener.onError(ex.getMessage());
        }
    }

    /**
     * Sends a ListGoodEntranceModel under the same "goodEntry" key that getGoodEntranceDetail
     * uses, but to ListGoodEntranceService.
     */
    public void listGoodEntrance(final Context context, ListGoodEntranceModel model, final IHttpResponseListener listener) {
        this.listener = listener;
        try {
            if (ConnectivityHelper.isConnected()) {
                Intent intent = new Intent(context, ListGoodEntranceService.class);
                ServiceReceiver receiver = new ServiceReceiver(new Handler());
                receiver.setListener(new ServiceReceiver.Listener() {
                    @Override
                    public void onReceiveResult(int resultCode, Bundle resultData) {
                        if (resultCode == 200) {
                            listener.onDone();
                        } else {
                            listener.onError(resultData.getString("Value"));
                        }
                    }
                });
                intent.putExtra("goodEntry", JsonHandler.writeJSON(model));
                intent.putExtra("RECEIVER", receiver);
                context.startService(intent);
            } else {
                listener.onError(DyoBarkodOtomasyonApplication.getInstance().getString(R.string.no_connection));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            listener.onError(ex.getMessage());
        }
    }

    /**
     * Sends an AcceptGoodEntranceModel under "extraAcceptGood". acceptSales, acceptSalesReturnSave
     * and acceptReturnDetail send this same model type under their own keys to their own services.
     */
    public void acceptGoodEntrance(final Context context, AcceptGoodEntranceModel model, final IHttpResponseListener listener) {
        this.listener = listener;
        try {
            if (ConnectivityHelper.isConnected()) {
                Intent intent = new Intent(context, AcceptGoodEntranceSaveService.class);
                ServiceReceiver receiver = new ServiceReceiver(new Handler());
                receiver.setListener(new ServiceReceiver.Listener() {
                    @Override
                    public void onReceiveResult(int resultCode, Bundle resultData) {
                        if (resultCode == 200) {
                            listener.onDone();
                        } else {
                            listener.onError(resultData.getString("Value"));
                        }
                    }
                });
                intent.putExtra("extraAcceptGood", JsonHandler.writeJSON(model));
                intent.putExtra("RECEIVER", receiver);
                context.startService(intent);
            } else {
                listener.onError(DyoBarkodOtomasyonApplication.getInstance().getString(R.string.no_connection));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            listener.onError(ex.getMessage());
        }
    }

    /**
     * Sends a TransferDetailModel as JSON under "extraTransfer" to GetTransferDetailService.
     */
    public void getTransferDetail(final Context context, TransferDetailModel model, final IHttpResponseListener listener) {
        this.listener = listener;
        try {
            if (ConnectivityHelper.isConnected()) {
                Intent intent = new Intent(context, GetTransferDetailService.class);
                ServiceReceiver receiver = new ServiceReceiver(new Handler());
                receiver.setListener(new ServiceReceiver.Listener() {
                    @Override
                    public void onReceiveResult(int resultCode, Bundle resultData) {
                        if (resultCode == 200) {
                            listener.onDone();
                        } else {
                            listener.onError(resultData.getString("Value"));
                        }
                    }
                });
                intent.putExtra("extraTransfer", JsonHandler.writeJSON(model));
                intent.putExtra("RECEIVER", receiver);
                context.startService(intent);
            } else {
                listener.onError(DyoBarkodOtomasyonApplication.getInstance().getString(R.string.no_connection));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            listener.onError(ex.getMessage());
        }
    }

    /**
     * Sends a SaveTransferModel as JSON under "saveTransfer" to TransferSaveService. A failure
     * code from the service is reported through onError with the bundle's "Value" text.
     */
    public void transferSave(final Context context, SaveTransferModel model, final IHttpResponseListener listener) {
        this.listener = listener;
        try {
            if (ConnectivityHelper.isConnected()) {
                Intent intent = new Intent(context, TransferSaveService.class);
                ServiceReceiver receiver = new ServiceReceiver(new Handler());
                receiver.setListener(new ServiceReceiver.Listener() {
                    @Override
                    public void onReceiveResult(int resultCode, Bundle resultData) {
                        if (resultCode == 200) {
                            listener.onDone();
                        } else {
                            listener.onError(resultData.getString("Value"));
                        }
                    }
                });
                intent.putExtra("saveTransfer", JsonHandler.writeJSON(model));
                intent.putExtra("RECEIVER", receiver);
                context.startService(intent);
            } else {
                listener.onError(DyoBarkodOtomasyonApplication.getInstance().getString(R.string.no_connection));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            listener.onError(ex.getMessage());
        }
    }

    /**
     * Sends a SalesDetailModel under "sales". getSalesDeliveries and getSalesReturnDeliveries use
     * the same key for their own models. Each Intent names a different service class, so the key
     * only has to match what that one service reads.
     */
    public void getSalesDetail(final Context context, SalesDetailModel model, final IHttpResponseListener listener) {
        this.listener = listener;
        try {
            if (ConnectivityHelper.isConnected()) {
                Intent intent = new Intent(context, GetSalesDetailService.class);
                ServiceReceiver receiver = new ServiceReceiver(new Handler());
                receiver.setListener(new ServiceReceiver.Listener() {
                    @Override
                    public void onReceiveResult(int resultCode, Bundle resultData) {
                        if (resultCode == 200) {
                            listener.onDone();
                        } else {
                            listener.onError(resultData.getString("Value"));
                        }
                    }
                });
                intent.putExtra("sales", JsonHandler.writeJSON(model));
                intent.putExtra("RECEIVER", receiver);
                context.startService(intent);
            } else {
                listener.onError(DyoBarkodOtomasyonApplication.getInstance().getString(R.string.no_connection));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            listener.onError(ex.getMessage());
        }
    }

    /**
     * Like getSalesDetail, with the model under "sales". The status is also added on its own.
     */
    public void getSalesDeliveries(final Context context, SalesDeliveryModel model, final IHttpResponseListener listener) {
        this.listener = listener;
        try {
            if (ConnectivityHelper.isConnected()) {
                Intent intent = new Intent(context, GetSalesDeliveriesService.class);
                ServiceReceiver receiver = new ServiceReceiver(new Handler());
                receiver.setListener(new ServiceReceiver.Listener() {
                    @Override
                    public void onReceiveResult(int resultCode, Bundle resultData) {
                        if (resultCode == 200) {
                            listener.onDone();
                        } else {
                            listener.onError(resultData.getString("Value"));
                        }
                    }
                });
                intent.putExtra("sales", JsonHandler.writeJSON(model));
                // Besides the JSON, the model's status goes into its own "status" extra. putExtra
                // chooses its overload from getStatus's return type, so the service has to read
                // the value with the matching getter, or it gets the default value.
                intent.putExtra("status", model.getStatus());
                intent.putExtra("RECEIVER", receiver);
                context.startService(intent);
            } else {
                listener.onError(DyoBarkodOtomasyonApplication.getInstance().getString(R.string.no_connection));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            listener.onError(ex.getMessage());
        }
    }

    /**
     * Sends a SalesReturnDetailModel as JSON under "salesReturn" to GetSalesReturnDetailService.
     */
    public void getSalesReturnDetail(final Context context, SalesReturnDetailModel model, final IHttpResponseListener listener) {
        this.listener = listener;
        try {
            if (ConnectivityHelper.isConnected()) {
                Intent intent = new Intent(context, GetSalesReturnDetailService.class);
                ServiceReceiver receiver = new ServiceReceiver(new Handler());
                receiver.setListener(new ServiceReceiver.Listener() {
                    @Override
                    public void onReceiveResult(int resultCode, Bundle resultData) {
                        if (resultCode == 200) {
                            listener.onDone();
                        } else {
                            listener.onError(resultData.getString("Value"));
                        }
                    }
                });
                intent.putExtra("salesReturn", JsonHandler.writeJSON(model));
                intent.putExtra("RECEIVER", receiver);
                context.startService(intent);
            } else {
                listener.onError(DyoBarkodOtomasyonApplication.getInstance().getString(R.string.no_connection));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            listener.onError(ex.getMessage());
        }
    }

    /**
     * Uses the same extra layout as getSalesDeliveries, with JSON under "sales" and the status
     * under "status". Only the model type and the target service class differ.
     */
    public void getSalesReturnDeliveries(final Context context, SalesReturnDeliveriesModel model, final IHttpResponseListener listener) {
        this.listener = listener;
        try {
            if (ConnectivityHelper.isConnected()) {
                Intent intent = new Intent(context, GetSalesReturnDeliveriesService.class);
                ServiceReceiver receiver = new ServiceReceiver(new Handler());
                receiver.setListener(new ServiceReceiver.Listener() {
                    @Override
                    public void onReceiveResult(int resultCode, Bundle resultData) {
                        if (resultCode == 200) {
                            listener.onDone();
                        } else {
                            listener.onError(resultData.getString("Value"));
                        }
                    }
                });
                intent.putExtra("sales", JsonHandler.writeJSON(model));
                // The status again travels next to the JSON. Its extra type depends on what
                // SalesReturnDeliveriesModel.getStatus returns.
                intent.putExtra("status", model.getStatus());
                intent.putExtra("RECEIVER", receiver);
                context.startService(intent);
            } else {
                listener.onError(DyoBarkodOtomasyonApplication.getInstance().getString(R.string.no_connection));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            listener.onError(ex.getMessage());
        }
    }

    /**
     * Reuses AcceptGoodEntranceModel for the sales acceptance request, under the "acceptSales"
     * key, sent to AcceptSalesService.
     */
    public void acceptSales(final Context context, AcceptGoodEntranceModel model, final IHttpResponseListener listener) {
        this.listener = listener;
        try {
            if (ConnectivityHelper.isConnected()) {
                Intent intent = new Intent(context, AcceptSalesService.class);
                ServiceReceiver receiver = new ServiceReceiver(new Handler());
                receiver.setListener(new ServiceReceiver.Listener() {
                    @Override
                    public void onReceiveResult(int resultCode, Bundle resultData) {
                        if (resultCode == 200) {
                            listener.onDone();
                        } else {
                            listener.onError(resultData.getString("Value"));
                        }
                    }
                });
                intent.putExtra("acceptSales", JsonHandler.writeJSON(model));
                intent.putExtra("RECEIVER", receiver);
                context.startService(intent);
            } else {
                listener.onError(DyoBarkodOtomasyonApplication.getInstance().getString(R.string.no_connection));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            listener.onError(ex.getMessage());
        }
    }

    /**
     * Also sends an AcceptGoodEntranceModel, this time to AcceptSalesReturnDetailService.
     */
    public void acceptSalesReturnSave(final Context context, AcceptGoodEntranceModel model, final IHttpResponseListener listener) {
        this.listener = listener;
        try {
            if (ConnectivityHelper.isConnected()) {
                Intent intent = new Intent(context, AcceptSalesReturnDetailService.class);
                ServiceReceiver receiver = new ServiceReceiver(new Handler());
                receiver.setListener(new ServiceReceiver.Listener() {
                    @Override
                    public void onReceiveResult(int resultCode, Bundle resultData) {
                        if (resultCode == 200) {
                            listener.onDone();
                        } else {
                            listener.onError(resultData.getString("Value"));
                        }
                    }
                });
                // Extra keys are case-sensitive, so "acceptSALES" is a different key from the
                // "acceptSales" used by acceptSales. The target service has to read this exact
                // spelling.
                intent.putExtra("acceptSALES", JsonHandler.writeJSON(model));
                intent.putExtra("RECEIVER", receiver);
                context.startService(intent);
            } else {
                listener.onError(DyoBarkodOtomasyonApplication.getInstance().getString(R.string.no_connection));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            listener.onError(ex.getMessage());
        }
    }

    /**
     * Sends a SaveCountingModel as JSON under "saveCounting" to CountingSaveService.
     */
    public void countingSave(final Context context, SaveCountingModel model, final IHttpResponseListener listener) {
        this.listener = listener;
        try {
            if (ConnectivityHelper.isConnected()) {
                Intent intent = new Intent(context, CountingSaveService.class);
                ServiceReceiver receiver = new ServiceReceiver(new Handler());
                receiver.setListener(new ServiceReceiver.Listener() {
                    @Override
                    public void onReceiveResult(int resultCode, Bundle resultData) {
                        if (resultCode == 200) {
                            listener.onDone();
                        } else {
                            listener.onError(resultData.getString("Value"));
                        }
                    }
                });
                intent.putExtra("saveCounting", JsonHandler.writeJSON(model));
                intent.putExtra("RECEIVER", receiver);
                context.startService(intent);
            } else {
                listener.onError(DyoBarkodOtomasyonApplication.getInstance().getString(R.string.no_connection));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            listener.onError(ex.getMessage());
        }
    }

    /**
     * Sends a CountingDetailModel as JSON under "counting" to GetCountingDetailService.
     */
    public void getCountingDetail(final Context context, CountingDetailModel model, final IHttpResponseListener listener) {
        this.listener = listener;
        try {
            if (ConnectivityHelper.isConnected()) {
                Intent intent = new Intent(context, GetCountingDetailService.class);
                ServiceReceiver receiver = new ServiceReceiver(new Handler());
                receiver.setListener(new ServiceReceiver.Listener() {
                    @Override
                    public void onReceiveResult(int resultCode, Bundle resultData) {
                        if (resultCode == 200) {
                            listener.onDone();
                        } else {
                            listener.onError(resultData.getString("Value"));
                        }
                    }
                });
                intent.putExtra("counting", JsonHandler.writeJSON(model));
                intent.putExtra("RECEIVER", receiver);
                context.startService(intent);
            } else {
                listener.onError(DyoBarkodOtomasyonApplication.getInstance().getString(R.string.no_connection));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            listener.onError(ex.getMessage());
        }
    }

    /**
     * Sends a ReturnDetailModel as JSON under "extraReturnDetail" to GetReturnDetailService.
     */
    public void getReturnDetail(final Context context, ReturnDetailModel model, final IHttpResponseListener listener) {
        this.listener = listener;
        try {
            if (ConnectivityHelper.isConnected()) {
                Intent intent = new Intent(context, GetReturnDetailService.class);
                ServiceReceiver receiver = new ServiceReceiver(new Handler());
                receiver.setListener(new ServiceReceiver.Listener() {
                    @Override
                    public void onReceiveResult(int resultCode, Bundle resultData) {
                        if (resultCode == 200) {
                            listener.onDone();
                        } else {
                            listener.onError(resultData.getString("Value"));
                        }
                    }
                });
                intent.putExtra("extraReturnDetail", JsonHandler.writeJSON(model));
                intent.putExtra("RECEIVER", receiver);
                context.startService(intent);
            } else {
                listener.onError(DyoBarkodOtomasyonApplication.getInstance().getString(R.string.no_connection));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            listener.onError(ex.getMessage());
        }
    }

    /**
     * Unlike the other request methods, this one takes no model. The date and status strings go to
     * the service unchanged, with nothing serialized.
     */
    public void getReturnDeliveries(final Context context, final String date, final String status, final IHttpResponseListener listener) {
        this.listener = listener;
        try {
            if (ConnectivityHelper.isConnected()) {
                Intent intent = new Intent(context, GetReturnDeliveriesService.class);
                ServiceReceiver receiver = new ServiceReceiver(new Handler());
                receiver.setListener(new ServiceReceiver.Listener() {
                    @Override
                    public void onReceiveResult(int resultCode, Bundle resultData) {
                        if (resultCode == 200) {
                            listener.onDone();
                        } else {
                            listener.onError(resultData.getString("Value"));
                        }
                    }
                });
                // A null date or status is stored as a null String under its key, and the service
                // then reads null for it. No format check happens here, so the service gets the
                // date text exactly as the caller passed it.
                intent.putExtra("date", date);
                intent.putExtra("status", status);
                intent.putExtra("RECEIVER", receiver);
                context.startService(intent);
            } else {
                listener.onError(DyoBarkodOtomasyonApplication.getInstance().getString(R.string.no_connection));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            listener.onError(ex.getMessage());
        }
    }

    /**
     * Sends the AcceptGoodEntranceModel under "extraAcceptReturnDetail" to
     * AcceptReturnDetailService.
     */
    public void acceptReturnDetail(final Context context, AcceptGoodEntranceModel model, final IHttpResponseListener listener) {
        this.listener = listener;
        try {
            if (ConnectivityHelper.isConnected()) {
                Intent intent = new Intent(context, AcceptReturnDetailService.class);
                ServiceReceiver receiver = new ServiceReceiver(new Handler());
                receiver.setListener(new ServiceReceiver.Listener() {
                    @Override
                    public void onReceiveResult(int resultCode, Bundle resultData) {
                        if (resultCode == 200) {
                            listener.onDone();
                        } else {
                            listener.onError(resultData.getString("Value"));
                        }
                    }
                });
                intent.putExtra("extraAcceptReturnDetail", JsonHandler.writeJSON(model));
                intent.putExtra("RECEIVER", receiver);
                context.startService(intent);
            } else {
                listener.onError(DyoBarkodOtomasyonApplication.getInstance().getString(R.string.no_connection));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            listener.onError(ex.getMessage());
        }
    }

    /**
     * Uses IVersionListener because the success callback here carries data: on 200 the service's
     * "Value" string is handed to onDone. The offline and exception paths match the other methods.
     */
    public void checkVersion(Context context, final IVersionListener listener) {
        this.versionListener = listener;
        try {
            if (ConnectivityHelper.isConnected()) {
                Intent intent = new Intent(context, CheckVersionService.class);
                ServiceReceiver receiver = new ServiceReceiver(new Handler());
                receiver.setListener(new ServiceReceiver.Listener() {
                    @Override
                    public void onReceiveResult(int resultCode, Bundle resultData) {
                        if (resultCode == 200) {
                            // On success the "Value" string goes straight to onDone. It may be
                            // null if the bundle holds no such key.
                            listener.onDone(resultData.getString("Value"));
                        } else {
                            // Any code other than 200 becomes the not_supported_version text,
                            // whatever the service put in the bundle. The service's own message is
                            // never shown here.
                            listener.onError(DyoBarkodOtomasyonApplication.getInstance().getString(R.string.not_supported_version));
                        }
                    }
                });
                // No request data is sent; the service receives only the receiver.
                intent.putExtra("RECEIVER", receiver);
                context.startService(intent);
            } else {
                listener.onError(DyoBarkodOtomasyonApplication.getInstance().getString(R.string.no_connection));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            listener.onError(ex.getMessage());
        }
    }
    //</editor-fold>

    //<editor-fold desc="Login">
    public void login(final String username, final String password, final Context context) {
        // The cast runs before the try. A context that does not implement IHttpResponseListener
        // therefore throws ClassCastException to the caller instead of reaching onError. The
        // calling component must both be a Context and implement the listener.
        listener = (IHttpResponseListener) context;
        // The callback captures the listener in this local. A later request on this controller
        // that reassigns the field cannot redirect the login result.
        final IHttpResponseListener loginListener = listener;
        try {
            if (ConnectivityHelper.isConnected()) {
                Intent intent = new Intent(context, LoginService.class);
                ServiceReceiver receiver = new ServiceReceiver(new Handler());
                receiver.setListener(new ServiceReceiver.Listener() {
                    @Override
                    public void onReceiveResult(int resultCode, Bundle resultData) {

                        // Login maps two extra codes before the generic fallback. 502 and 501 each
                        // get a fixed Turkish text, and any other non-200 code uses the bundle's
                        // "Value". For example, a result of 501 never reads the bundle, so its
                        // message does not depend on what the service put there.
                        if (resultCode == 200) {
                            loginListener.onDone();
                        } else if (resultCode == 502) {
                            loginListener.onError("Kullanıcı Bulunamadı");
                        } else if (resultCode == 501) {
                            loginListener.onError("Kullanıcı adınızı ve şifrenizi kontrol ediniz.");
                        } else {
                            loginListener.onError(resultData.getString("Value"));
                        }
                    }
                });
                // The credentials go as two String extras, "username" and "password", which
                // LoginService has to read under these exact keys.
                intent.putExtra("username", username);
                intent.putExtra("password", password);
                intent.putExtra("RECEIVER", receiver);
                context.startService(intent);
            } else {
                // Offline login reports the required_online text, where the other requests use
                // no_connection. The message therefore differs from the one shown for other
                // offline requests.
                listener.onError(DyoBarkodOtomasyonApplication.getInstance().getString(R.string.required_online));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // listener here is the field set by this call's cast. The catch reports through it
            // rather than through the local.
            listener.onError(ex.getMessage());
        }
    }
    //</editor-fold>

    //<editor-fold desc="Listener">
    public interface IHttpResponseListener {
        /**
         * Signals completion only. No response data is passed, so a caller that needs the result
         * cannot get it from this callback.
         */
        void onDone();

        /**
         * Receives one of three texts: the service's "Value" string, a fixed or resource text for
         * offline or known login codes, or an exception message. Exception messages and missing
         * bundle values can both be null.
         */
        void onError(String error);
    }

    /**
     * Only checkVersion uses this interface. onDone gets the "Value" string returned with code
     * 200, and onError gets either not_supported_version, no_connection or an exception message.
     */
    public interface IVersionListener {
        void onDone(String resultValue);

        void onError(String error);
    }

    //</editor-fold>
}
