package com.unionpay.superatmplus.lib;

import com.unionpay.superatmplus.model.TransactionData;

/**
 * Lifecycle hooks for a connector request: onStart, then onData, onSuccess or onError, then
 * onFinish.
 */
public interface ConnectorCallback {

  public abstract void onStart();

  public abstract void onSuccess(String req, TransactionData mTransactionData);

  public abstract void onError(String req, int errorCode);

  public abstract void onFinish();

  public abstract void onData(String req, TransactionData mTransactionData);
}
