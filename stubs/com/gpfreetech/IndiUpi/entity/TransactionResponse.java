/*
 * STAND-IN for com.gpfreetech.IndiUpi.entity.TransactionResponse (IndiUpi UPI payment library,
 * not available here). Carries the transaction id of a (stand-in) payment answer.
 */
package com.gpfreetech.IndiUpi.entity;

public class TransactionResponse {

    private final String transactionId;

    public TransactionResponse(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getTransactionId() {
        return transactionId;
    }
}
