/*
 * Edits an existing category. onCreate looks the category up by the id in the launching intent,
 * fills the name field and color panel from it, and attaches listeners to the panel, OK and
 * Cancel. The color field holds the current choice. It starts from the category's color and is
 * replaced each time colorChanged reports a new pick.
 */
package com.wellaren.mobile.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.wellaren.mobile.context.ApplicationContext;
import com.wellaren.mobile.data.Category;
import com.wellaren.mobile.util2.LogUtils;
import com.wellaren.mobile.view.colorpicker.ColorPicker.OnColorChangedListener;
import com.wellaren.mobile.view.colorpicker.ColorPickerPanelView;

import point.cours.R;

public class ManageCategoryPropertyActivity extends Activity implements OnColorChangedListener {
	ApplicationContext appContext;
	int color;
	Category category;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = (ApplicationContext) getApplicationContext();

		setContentView(R.layout.manage_category_property);
		setTitle(R.string.properties);

		try {
			// Get Category
			Long categoryId = getIntent().getExtras().getLong("categoryid");
			if (categoryId == null) {
				finish();
				return;
			} else {
				category = appContext.dataManager.getCategory(categoryId);
				// An id with no matching category closes the activity before any view is filled.
				if (category == null) {
					finish();
					return;
				}
			}

			// Set event handler
			EditText categoryName = (EditText) findViewById(R.id.group_name_text);
			categoryName.setText(category.getName());

			ColorPickerPanelView colorViewer = (ColorPickerPanelView) findViewById(R.id.group_color);
			color = category.getColor();
			colorViewer.setColor(category.getColor());
			colorViewer.setOnClickListener(new ColorClickListener(this));

			Button okButton = (Button) findViewById(R.id.ok);
			okButton.setOnClickListener(okListener);

			Button cancelButton = (Button) findViewById(R.id.cancel);
			cancelButton.setOnClickListener(cancelListener);
		} catch (Exception ex) {
			LogUtils.logError(ex);
		}
	}

	private OnClickListener okListener = new ManageCategoryPropertySaveListener(this);

	private OnClickListener cancelListener = new CancelClickListener(this);

	@Override
	public void colorChanged(int colorIndex) {
		ColorPickerPanelView colorViewer = (ColorPickerPanelView) findViewById(R.id.group_color);
		color = colorIndex;
		colorViewer.setColor(colorIndex);
	}
}
