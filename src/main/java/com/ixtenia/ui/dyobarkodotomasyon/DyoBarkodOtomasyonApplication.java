/*
 * Application subclass that keeps one process-wide instance, reachable through getInstance. It
 * acts as shared in-memory state between screens: the logged-in username, the current user,
 * storage places, and the latest server responses for counting, transfers, goods entrance, sales
 * and returns. onCreate enables crash reporting, records the instance, installs a VM policy and
 * creates the empty waiting map; every other field starts null and changes only through its
 * setter. Setters store the reference they receive, so a caller that later changes a stored list
 * changes the shared state too.
 */
package com.ixtenia.ui.dyobarkodotomasyon;

import android.app.Application;
import android.os.StrictMode;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ixtenia.ui.dyobarkodotomasyon.Model.ResponseModel.AcceptCountingSaveResponse;
import com.ixtenia.ui.dyobarkodotomasyon.Model.ResponseModel.AcceptGoodEntranceResponse;
import com.ixtenia.ui.dyobarkodotomasyon.Model.ResponseModel.AcceptReturnDetailResponse;
import com.ixtenia.ui.dyobarkodotomasyon.Model.ResponseModel.AcceptSalesDetailResponse;
import com.ixtenia.ui.dyobarkodotomasyon.Model.ResponseModel.AcceptSalesReturnDetailResponse;
import com.ixtenia.ui.dyobarkodotomasyon.Model.ResponseModel.CountingDetailResponse;
import com.ixtenia.ui.dyobarkodotomasyon.Model.ResponseModel.GoodEntranceResponse;
import com.ixtenia.ui.dyobarkodotomasyon.Model.ResponseModel.PreviousEntry;
import com.ixtenia.ui.dyobarkodotomasyon.Model.ResponseModel.ReturnDelivery;
import com.ixtenia.ui.dyobarkodotomasyon.Model.ResponseModel.ReturnDetailResponse;
import com.ixtenia.ui.dyobarkodotomasyon.Model.ResponseModel.SalesDelivery;
import com.ixtenia.ui.dyobarkodotomasyon.Model.ResponseModel.SalesResponse;
import com.ixtenia.ui.dyobarkodotomasyon.Model.ResponseModel.SalesReturnDelivery;
import com.ixtenia.ui.dyobarkodotomasyon.Model.ResponseModel.SalesReturnDetailResponse;
import com.ixtenia.ui.dyobarkodotomasyon.Model.ResponseModel.StoragePlacesResponse;
import com.ixtenia.ui.dyobarkodotomasyon.Model.ResponseModel.WaitingsResponseModel;
import com.ixtenia.ui.dyobarkodotomasyon.Model.User;

import java.util.ArrayList;
import java.util.HashMap;

public class DyoBarkodOtomasyonApplication extends Application {
    /*
     * Bu sınıf uygulama açıldığında new olşulacak
     * */

    public static DyoBarkodOtomasyonApplication getInstance() {
        // Null until onCreate has run. Android creates the Application before any activity, so
        // calls made from activity lifecycle methods get the instance.
        return instance;
    }


    private static DyoBarkodOtomasyonApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Crash report collection in Firebase Crashlytics is switched on at every launch.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        DyoBarkodOtomasyonApplication.instance = this;

        // A builder with no detect or penalty options produces a VM policy that reports nothing,
        // and setting it replaces whatever VM policy was active before.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // This is the only field given a value at startup, so getWaiting returns an empty map
        // rather than null until setWaiting replaces it.
        waiting = new HashMap<>();
    }


    /**
     * String-keyed map of waiting-response models. The getter hands out the live map, so changes
     * made by callers affect every later reader.
     */
    private HashMap<String, WaitingsResponseModel> waiting;
    public HashMap<String, WaitingsResponseModel> getWaiting() {
        return waiting;
    }

    public void setWaiting(HashMap<String, WaitingsResponseModel> waiting) {
        this.waiting = waiting;
    }


    /**
     * Returned by getCurrentUser; null until setUser is called.
     */
    private User user;

    public User getCurrentUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Has the same element type as countingDetailResponse and previousCountingAndTransfers, but
     * each of the three lists is a separate field and is set on its own.
     */
    private ArrayList<CountingDetailResponse> transferDetailResponse;

    public ArrayList<CountingDetailResponse> getPreviousCountingAndTransfers() {
        return previousCountingAndTransfers;
    }

    public void setPreviousCountingAndTransfers(ArrayList<CountingDetailResponse> previousCountingAndTransfers) {
        this.previousCountingAndTransfers = previousCountingAndTransfers;
    }

    private ArrayList<CountingDetailResponse> previousCountingAndTransfers;

    public ArrayList<CountingDetailResponse> getTransferDetailResponse() {
        return transferDetailResponse;
    }

    public void setTransferDetailResponse(ArrayList<CountingDetailResponse> transferDetailResponse) {
        this.transferDetailResponse = transferDetailResponse;
    }

    /**
     * acceptTransferSaveResponse and acceptCountingSaveResponse share a type but are separate
     * fields; setting one leaves the other unchanged.
     */
    private AcceptCountingSaveResponse acceptTransferSaveResponse;

    public AcceptCountingSaveResponse getAcceptTransferSaveResponse() {
        return acceptTransferSaveResponse;
    }

    public void setAcceptTransferSaveResponse(AcceptCountingSaveResponse acceptTransferSaveResponse) {
        this.acceptTransferSaveResponse = acceptTransferSaveResponse;
    }

    private AcceptCountingSaveResponse acceptCountingSaveResponse;

    public AcceptCountingSaveResponse getAcceptCountingSaveResponse() {
        return acceptCountingSaveResponse;
    }

    public void setAcceptCountingSaveResponse(AcceptCountingSaveResponse acceptCountingSaveResponse) {
        this.acceptCountingSaveResponse = acceptCountingSaveResponse;
    }

    /**
     * LoginActivity sets this after a successful login reply, using the text in its username
     * field.
     */
    private String username;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Normally derived by setStoragePlaces. Calling setStoragePlaceStrings directly can leave this
     * list out of step with storagePlaces.
     */
    private ArrayList<String> storagePlaceStrings;

    public ArrayList<String> getStoragePlaceStrings() {
        return storagePlaceStrings;
    }

    public void setStoragePlaceStrings(ArrayList<String> storagePlaceStrings) {
        this.storagePlaceStrings = storagePlaceStrings;
    }

    private ArrayList<StoragePlacesResponse> storagePlaces;

    public ArrayList<StoragePlacesResponse> getStoragePlaces() {
        return storagePlaces;
    }

    public void setStoragePlaces(ArrayList<StoragePlacesResponse> storagePlaces) {
        this.storagePlaces = storagePlaces;
        // The label list starts with an empty entry, so position i+1 holds the label for position
        // i of storagePlaces. For example, places (A, X) and (B, Y) give ["", "A - X", "B - Y"].
        // The list passed in must be non-null, since the loop walks it after the field has already
        // been replaced.
        ArrayList<String> stringArrayList = new ArrayList<>();
        stringArrayList.add("");
        for (StoragePlacesResponse storagePlace : storagePlaces) {
            // Each label is getLgort, then " - ", then getLgobe, in list order.
            stringArrayList.add(storagePlace.getLgort() + " - " + storagePlace.getLgobe());
        }
        setStoragePlaceStrings(stringArrayList);
    }

    /**
     * This and the delivery lists below are replaced whole by their setters, and each one is null
     * until its setter is first called.
     */
    private ArrayList<PreviousEntry> previousEntries;

    public ArrayList<PreviousEntry> getPreviousEntries() {
        return previousEntries;
    }

    public void setPreviousEntries(ArrayList<PreviousEntry> previousEntries) {
        this.previousEntries = previousEntries;
    }

    private ArrayList<SalesReturnDelivery> salesReturnDeliveries;

    public ArrayList<SalesReturnDelivery> getSalesReturnDeliveries() {
        return salesReturnDeliveries;
    }

    public void setSalesReturnDeliveries(ArrayList<SalesReturnDelivery> salesReturnDeliveries) {
        this.salesReturnDeliveries = salesReturnDeliveries;
    }

    private ArrayList<ReturnDelivery> returnDeliveries;

    public ArrayList<ReturnDelivery> getReturnDeliveries() {
        return returnDeliveries;
    }

    public void setReturnDeliveries(ArrayList<ReturnDelivery> returnDeliveries) {
        this.returnDeliveries = returnDeliveries;
    }

    private ArrayList<SalesDelivery> salesDeliveries;

    public ArrayList<SalesDelivery> getSalesDeliveries() {
        return salesDeliveries;
    }

    public void setSalesDeliveries(ArrayList<SalesDelivery> salesDeliveries) {
        this.salesDeliveries = salesDeliveries;
    }

    /**
     * Holds the last list given to setCountingDetailResponse.
     */
    private ArrayList<CountingDetailResponse> countingDetailResponse;

    public ArrayList<CountingDetailResponse> getCountingDetailResponse() {
        return countingDetailResponse;
    }

    public void setCountingDetailResponse(ArrayList<CountingDetailResponse> countingDetailResponse) {
        this.countingDetailResponse = countingDetailResponse;
    }

    /**
     * This and the single response objects below each keep only the latest value set; a new call
     * overwrites the previous one.
     */
    private AcceptReturnDetailResponse acceptReturnDetailResponse;

    public AcceptReturnDetailResponse getAcceptReturnDetailResponse() {
        return acceptReturnDetailResponse;
    }

    public void setAcceptReturnDetailResponse(AcceptReturnDetailResponse acceptReturnDetailResponse) {
        this.acceptReturnDetailResponse = acceptReturnDetailResponse;
    }

    /**
     * Paired by name with acceptReturnDetailResponse above, but stored and set independently of
     * it.
     */
    private ReturnDetailResponse returnDetailResponse;

    public ReturnDetailResponse getReturnDetailResponse() {
        return returnDetailResponse;
    }

    public void setReturnDetailResponse(ReturnDetailResponse returnDetailResponse) {
        this.returnDetailResponse = returnDetailResponse;
    }

    private AcceptSalesReturnDetailResponse acceptSalesReturnDetailResponse;

    public AcceptSalesReturnDetailResponse getAcceptSalesReturnDetailResponse() {
        return acceptSalesReturnDetailResponse;
    }

    public void setAcceptSalesReturnDetailResponse(AcceptSalesReturnDetailResponse acceptSalesReturnDetailResponse) {
        this.acceptSalesReturnDetailResponse = acceptSalesReturnDetailResponse;
    }

    private SalesReturnDetailResponse salesReturnDetailResponse;

    public SalesReturnDetailResponse getSalesReturnDetailResponse() {
        return salesReturnDetailResponse;
    }

    public void setSalesReturnDetailResponse(SalesReturnDetailResponse salesReturnDetailResponse) {
        this.salesReturnDetailResponse = salesReturnDetailResponse;
    }

    private AcceptSalesDetailResponse acceptSalesDetailResponse;

    public AcceptSalesDetailResponse getAcceptSalesDetailResponse() {
        return acceptSalesDetailResponse;
    }

    public void setAcceptSalesDetailResponse(AcceptSalesDetailResponse acceptSalesDetailResponse) {
        this.acceptSalesDetailResponse = acceptSalesDetailResponse;
    }

    /**
     * Like the other response fields, this one is not reset on login or logout; it stays until a
     * setter replaces it or the process ends.
     */
    private SalesResponse salesResponse;

    public SalesResponse getSalesResponse() {
        return salesResponse;
    }

    public void setSalesResponse(SalesResponse salesResponse) {
        this.salesResponse = salesResponse;
    }

    private GoodEntranceResponse goodEntranceResponse;

    public GoodEntranceResponse getGoodEntranceResponse() {
        return goodEntranceResponse;
    }

    public void setGoodEntranceResponse(GoodEntranceResponse goodEntranceResponse) {
        this.goodEntranceResponse = goodEntranceResponse;
    }

    /**
     * Last of the response fields; its getter returns exactly what setAcceptGoodEntranceResponse
     * last stored, including null.
     */
    private AcceptGoodEntranceResponse acceptGoodEntranceResponse;

    public AcceptGoodEntranceResponse getAcceptGoodEntranceResponse() {
        return acceptGoodEntranceResponse;
    }

    public void setAcceptGoodEntranceResponse(AcceptGoodEntranceResponse acceptGoodEntranceResponse) {
        this.acceptGoodEntranceResponse = acceptGoodEntranceResponse;
    }
}
