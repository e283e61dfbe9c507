/*
 * Turns spinner item selections into the spinner binder's onselectedchange event.
 */
package com.midario.client.frame.ui;

import android.view.View;
import android.widget.AdapterView;

import com.midario.client.frame.ClientEngine;

final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener
{
	SpinnerSelectionListener(HPSpinner spinner)
	{
		this.spinner = spinner;
	}
	
	@Override
	final public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		final ComponentBinder comp = ClientEngine.getInstance().findComponent(spinner);
		// Selections are dropped when the spinner has no values array or no binder, or reports a
		// negative position or no item view; fireSelectedChange makes the position one-based.
		if (spinner.values != null && comp != null)
		{
			if (position >= 0 && view != null)
			{
				String[] values = spinner.values;
				
				comp.fireSelectedChange(view, position);
			}
		}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent)
	{
	}
	
	final HPSpinner spinner;
}
