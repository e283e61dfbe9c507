package com.unionpay.superatmplus.ui.common;

/**
 * Type of WelcomeActivity.sessionFragment; nothing creates one.
 */
public final class SessionFragment {
}
