package com.unionpay.superatmplus;

import android.content.Intent;
import android.view.View;

/**
 * Ends the guide when its button is clicked: the service agreement shows, and its button goes on
 * (the guide's pending callback, run as the agreement closes).
 */
final class GuideButtonClickListener implements View.OnClickListener {
    final Guide guide;

    GuideButtonClickListener(Guide guide) {
        this.guide = guide;
    }

    @Override
    public final void onClick(View view) {
        // As in launchPendingPage, only while the callback waits.
        if (Guide.pendingPage != null) {
            Guide.agreementCallback = Guide.pendingPage;
            Guide.pendingPage = null;
            this.guide.startActivity(new Intent(this.guide, ServiceAgreement.class));
        }
    }
}
