/*
 * Lists the Google accounts kept by the reader manager, with an account count and a button to add
 * an account. loadAccounts runs from onCreate and again on every onResume, so on first launch it
 * runs twice. Each run with a non-empty result builds a fresh adapter. The authenticating view
 * starts hidden, and both listeners receive this activity.
 */
package com.wellaren.mobile.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellaren.mobile.adapter.GoogleAccountAdapter;
import com.wellaren.mobile.context.ApplicationContext;
import com.wellaren.mobile.manager.ThemeHelper;
import com.wellaren.mobile.util2.LogUtils;

import java.util.List;

import point.cours.R;

public class GoogleAccountActivity extends Activity {
	private ApplicationContext appContext;
	private ListView accountList;
	private TextView noAccountsView;
	private View authenticatingView;
	private Button addAccountButton;
	private TextView accountCountView;
	GoogleAccountAdapter accountAdapter;
	

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		ThemeHelper.applyTheme(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		// Create reference

		appContext = (ApplicationContext) this.getApplicationContext();

		setContentView(R.layout.google_account);

		accountList = (ListView) findViewById(R.id.google_account_list);
		noAccountsView = (TextView) findViewById(R.id.no_accounts);
		authenticatingView = findViewById(R.id.authenticating);
		addAccountButton = (Button) findViewById(R.id.google_account_add_account);
		accountCountView = (TextView) findViewById(R.id.google_account_count);
			
		authenticatingView.setVisibility(View.GONE);

		loadAccounts();

		accountList.setOnItemClickListener(new GoogleAccountItemClickListener(this));
		addAccountButton.setOnClickListener(new AddGoogleAccountClickListener(this));

		// Track
		appContext.tracker.trackPageView(this.getPackageName(), appContext.config.getTrackingId(), "GoogleAccountActivity");
	}

	@Override
	protected void onResume() {
		ThemeHelper.applyTheme(this);
		super.onResume();

		// Reloads after super.onResume, so the list reflects account changes made while the screen
		// was paused.
		loadAccounts();	
	}
	
	/**
	 * A null result is treated as an error: the list is hidden, the no-accounts label shown and a
	 * toast raised. An empty list gives the same views without the toast. The count uses the
	 * lowercased accounts string; for example, 3 accounts and "Accounts" give "3 accounts", and
	 * null gives "0 accounts". Any exception is logged and swallowed, leaving the views as they
	 * were.
	 */
	private void loadAccounts() {
		try {

			List accounts = appContext.readerManager.getGoogleAccounts();
			if (accounts == null) {
				accountList.setVisibility(View.GONE);
				noAccountsView.setVisibility(View.VISIBLE);
				Toast.makeText(this, R.string.standard_error_message,
						Toast.LENGTH_LONG).show();
			} else {
				if (accounts.size() == 0) {
					accountList.setVisibility(View.GONE);
					noAccountsView.setVisibility(View.VISIBLE);

				} else {
					accountList.setVisibility(View.VISIBLE);
					noAccountsView.setVisibility(View.GONE);
					accountAdapter = new GoogleAccountAdapter(this, accounts);
					accountList.setAdapter(accountAdapter);
				}
			}

			// Display Account Count
			if (accounts != null) {

				accountCountView.setText(accounts.size() + " "
						+ getString(R.string.accounts).toLowerCase());
			} else {
				accountCountView.setText("0 "
						+ getString(R.string.accounts).toLowerCase());
			}
		} catch (Exception ex) {
			LogUtils.logError(ex);
		}
	}
}
