/*
 * Opens an image from a link whose data string carries an image id and a URL separated by "///",
 * then starts a background open task built around this activity. If the application context is not
 * ready or the intent has no data, it shows an error and finishes.
 */
package com.wellaren.mobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.wellaren.mobile.context.ApplicationContext;
import com.wellaren.mobile.util.codec.UrlCodec;
import com.wellaren.mobile.util2.Md5Hasher;

import java.net.URLDecoder;

import point.cours.R;

public class ImageViewerActivity extends Activity {
	ApplicationContext appContext;	
	long imageId;
	String imageUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);		
		// Create reference
		appContext = (ApplicationContext) this
				.getApplicationContext();

		if (!ApplicationContext.isReady()) {
			Toast.makeText(appContext, R.string.standard_error_message,
					Toast.LENGTH_LONG).show();
			finish();
		} else {
			Intent intent = getIntent();
			if (intent != null
					&& intent.getDataString() != null
					&& !intent.getDataString().trim().equals("")) {
					
				String data = intent.getDataString().trim();
				imageId = Long.parseLong(data.substring(appContext.config.getScheme().length() + 3, data.indexOf("///")));
				imageUrl = data.substring(data.indexOf("///") + 3);
				if (!imageUrl.startsWith("http://") && !imageUrl.startsWith("https://") && imageUrl.startsWith("//")) {
					imageUrl = "http:" + imageUrl;
				}
							
				// imageUrl is replaced by the MD5 hash of the URL after one UrlCodec decode and
				// two URL decodes.
				imageUrl = Md5Hasher.md5(URLDecoder.decode(URLDecoder.decode(UrlCodec.decode(imageUrl))));

				ImageViewerOpenTask task = new ImageViewerOpenTask(this);
				task.execute();
			} else {
				Toast.makeText(appContext, R.string.standard_error_message,
						Toast.LENGTH_LONG).show();
				finish();
			}

			setTitle(R.string.progress_title);

			setContentView(R.layout.image_viewer);
		}
	}

	
}
