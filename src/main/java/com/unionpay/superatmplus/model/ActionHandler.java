/*
 * A single callback that receives the ActionType to act on.
 */
package com.unionpay.superatmplus.model;

public interface ActionHandler {

	public void handle(ActionType actionType);
}
