/*
 * Adds nothing of its own; all behavior comes from SwiperController.
 */
package com.unionpay.superatmplus;

public class InputOnActivity extends SwiperController {

}
