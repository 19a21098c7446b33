/*
 * Saves the edits made on the feed property screen when its save button is clicked. onClick reads
 * the title, address, three checkboxes and the login fields from the layout. It sets them on the
 * feed fetched from the data manager by the activity's feed id, writes that feed back with
 * updateFeed and closes the activity.
 */
package com.wellaren.mobile.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.wellaren.mobile.data.Feed;
import com.wellaren.mobile.util2.LogUtils;

import point.cours.R;

final class ManageSourcePropertySaveListener implements View.OnClickListener

{
    private ManageSourcePropertyActivity activity;

    ManageSourcePropertySaveListener(ManageSourcePropertyActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        EditText titleField = (EditText) this.activity
                .findViewById(R.id.manage_source_property_title);
        EditText urlField = (EditText) this.activity
                .findViewById(R.id.manage_source_property_url);
        CheckBox newArticleBox = (CheckBox) this.activity
                .findViewById(R.id.manage_source_property_auto_download_article);
        CheckBox newPodcastBox = (CheckBox) this.activity
                .findViewById(R.id.manage_source_property_auto_download_podcast);
        CheckBox excludeAutoUpdateBox = (CheckBox) this.activity
                .findViewById(R.id.manage_source_property_exclude_auto_update);
        EditText userNameField = (EditText) this.activity
                .findViewById(R.id.manage_source_property_username);
        EditText passwordField = (EditText) this.activity
                .findViewById(R.id.manage_source_property_password);

        try {
            // The feed is looked up again by id rather than edited through activity.feed. If the
            // lookup returns null, the user sees the error toast and the screen stays open.
            Feed feed = this.activity.appContext.dataManager.getFeed(this.activity.feed.getFeedId());
            if (feed != null) {
                feed.setTitle(titleField.getText().toString().trim());
                feed.setLink(urlField.getText().toString().trim());
                feed.setIsDownloadNewArticle(newArticleBox.isChecked());
                feed.setIsDownloadNewEnclosure(newPodcastBox.isChecked());
                feed.setIsSkipAutoUpdate(excludeAutoUpdateBox.isChecked());
                // A null encoding leaves the stored encoding unchanged, while the category id is
                // always overwritten with the activity's value.
                if (this.activity.encoding != null) {
                    feed.setEncoding(this.activity.encoding);
                }
                feed.setCategoryId(this.activity.categoryId);
                // Text fields are trimmed, so a field holding only spaces is saved as an empty
                // string.
                feed.setHttpAuthPassword(passwordField.getText().toString().trim());
                feed.setHttpAuthUserName(userNameField.getText().toString().trim());

                this.activity.appContext.dataManager.updateFeed(feed);

                this.activity.finish();
            } else {
                Toast.makeText(v.getContext(), R.string.standard_error_message, Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            // Any failure while reading or saving is logged and shown as a toast. finish is
            // skipped, so the user stays on the screen with the entered values.
            LogUtils.logError(ex);
            Toast.makeText(v.getContext(), R.string.standard_error_message, Toast.LENGTH_LONG).show();
        }
    }
}
