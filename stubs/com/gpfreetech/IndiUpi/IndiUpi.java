/*
 * STAND-IN for com.gpfreetech.IndiUpi.IndiUpi (IndiUpi UPI payment library, not available here).
 * A billing stand-in: pay() opens no UPI app and charges nothing. It answers UNPAID: on the main looper
 * it calls onTransactionCompleted(response) and then onTransactionFailed() on the listener.
 *
 * Test-only switch: IndiUpi.reportNextPaymentAsSuccessful(transactionId) makes the NEXT pay() (once)
 * answer paid instead: onTransactionCompleted(response) then onTransactionSuccess(response), where
 * response.getTransactionId() is the given id (or the payment's own transaction id if null was given).
 * Nothing in the app calls it.
 */
package com.gpfreetech.IndiUpi;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.gpfreetech.IndiUpi.entity.TransactionResponse;
import com.gpfreetech.IndiUpi.listener.PaymentStatusListener;

public final class IndiUpi {

    private static final Object LOCK = new Object();
    private static boolean nextPaymentSuccessful;
    private static String nextPaymentTransactionId;

    private final String transactionId;
    private PaymentStatusListener listener;

    private IndiUpi(Builder builder) {
        this.transactionId = builder.transactionId;
    }

    /** TEST ONLY: the next pay() reports a successful payment with this transaction id (null: the payment's own id). */
    public static void reportNextPaymentAsSuccessful(String transactionId) {
        synchronized (LOCK) {
            nextPaymentSuccessful = true;
            nextPaymentTransactionId = transactionId;
        }
    }

    public void setPaymentStatusListener(PaymentStatusListener listener) {
        this.listener = listener;
    }

    /** Starts the (stand-in) payment; the answer reaches the listener later, on the main looper. */
    public void pay() {
        final boolean paid;
        final String id;
        synchronized (LOCK) {
            paid = nextPaymentSuccessful;
            id = nextPaymentTransactionId != null ? nextPaymentTransactionId : transactionId;
            nextPaymentSuccessful = false;
            nextPaymentTransactionId = null;
        }
        final PaymentStatusListener target = listener;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                TransactionResponse response = new TransactionResponse(paid ? id : transactionId);
                target.onTransactionCompleted(response);
                if (paid) {
                    target.onTransactionSuccess(response);
                } else {
                    target.onTransactionFailed();
                }
            }
        });
    }

    public static final class Builder {
        private String transactionId;

        public Builder() {
        }

        public Builder with(Activity activity) {
            return this;
        }

        public Builder setPayeeVpa(String payeeVpa) {
            return this;
        }

        public Builder setAmount(String amount) {
            return this;
        }

        public Builder setPayeeName(String payeeName) {
            return this;
        }

        public Builder setDescription(String description) {
            return this;
        }

        public Builder setTransactionId(String transactionId) {
            this.transactionId = transactionId;
            return this;
        }

        public Builder setTransactionRefId(String transactionRefId) {
            return this;
        }

        public IndiUpi build() {
            return new IndiUpi(this);
        }
    }
}
