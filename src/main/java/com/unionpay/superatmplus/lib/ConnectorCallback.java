package com.unionpay.superatmplus.lib;

import com.unionpay.superatmplus.model.TransactionData;

/**
 * Lifecycle hooks for a connector request: startSwipe, then encryptData, purchase or sendCommand,
 * then cancelSwipe.
 */
public interface ConnectorCallback {

  public abstract void startSwipe();

  public abstract void purchase(String req, TransactionData mTransactionData);

  public abstract void sendCommand(String req, int errorCode);

  public abstract void cancelSwipe();

  public abstract void encryptData(String req, TransactionData mTransactionData);
}
