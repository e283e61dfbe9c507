package com.unionpay.superatmplus;

public final class R {

}
