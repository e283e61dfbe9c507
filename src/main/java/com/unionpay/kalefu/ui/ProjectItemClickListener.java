/*
 * Click handler for an icon in the add-project grid that passes the icon's container, not the
 * clicked icon, to the grid's toAbsoultPosition.
 */
package com.unionpay.kalefu.ui;

import android.view.View;
import android.widget.LinearLayout;

final class ProjectItemClickListener implements View.OnClickListener {
    final ProjectGridAdapter adapter;
    final LinearLayout container;

    ProjectItemClickListener(ProjectGridAdapter projectGridAdapter, LinearLayout linearLayout) {
        this.adapter = projectGridAdapter;
        this.container = linearLayout;
    }

    @Override
    public final void onClick(View v) {
        this.adapter.grid.toAbsoultPosition(this.container);
    }
}
