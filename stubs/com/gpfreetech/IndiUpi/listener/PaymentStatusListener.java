/*
 * STAND-IN for com.gpfreetech.IndiUpi.listener.PaymentStatusListener (IndiUpi UPI payment library,
 * not available here). The callbacks the app implements; the stand-in IndiUpi calls them on the main looper.
 */
package com.gpfreetech.IndiUpi.listener;

import com.gpfreetech.IndiUpi.entity.TransactionResponse;

public interface PaymentStatusListener {

    void onTransactionCompleted(TransactionResponse transactionResponse);

    void onTransactionSuccess(TransactionResponse transactionResponse);

    void onTransactionSubmitted();

    void onTransactionFailed();

    void onTransactionCancelled();
}
