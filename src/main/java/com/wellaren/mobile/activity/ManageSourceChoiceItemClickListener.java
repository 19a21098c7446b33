/*
 * Uses the tapped row's position as the activity result code and finishes, so the caller reads the
 * chosen option from resultCode. Position 0 gives code 0, the same value as RESULT_CANCELED.
 */
package com.wellaren.mobile.activity;

import android.view.View;
import android.widget.AdapterView;

final class ManageSourceChoiceItemClickListener implements AdapterView.OnItemClickListener {
    private ManageSourceChoiceActivity manageSourceChoiceActivity;

	ManageSourceChoiceItemClickListener(ManageSourceChoiceActivity manageSourceChoiceActivity) {
		this.manageSourceChoiceActivity = manageSourceChoiceActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		manageSourceChoiceActivity.setResult(position);
		manageSourceChoiceActivity.finish();
	}      
};
