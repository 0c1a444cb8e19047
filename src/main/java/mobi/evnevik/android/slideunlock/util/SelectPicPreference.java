package mobi.evnevik.android.slideunlock.util;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.provider.MediaStore;
import android.util.AttributeSet;

/**
 * The "select_pic" preference: a click opens the gallery, and SettingsActivity.onActivityResult
 * (request code 1) hands the chosen file back through setPicPath.
 */
public class SelectPicPreference extends Preference {

	/**
	 * Must match the request code SettingsActivity.onActivityResult checks; the tests deliver
	 * results with 1.
	 */
	private static final int SELECT_PICTURE = 1;

	public SelectPicPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onClick() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		// Restricting the type to images keeps the picker from offering other media.
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		// Inflated by addPreferencesFromResource, so the context is the PreferenceActivity.
		((PreferenceActivity) getContext()).startActivityForResult(intent, SELECT_PICTURE);
	}

	// Stored under the key "select_pic", where SlideUnlockActivity reads the background path.
	public void setPicPath(String path) {
		// Stored under this preference's own key; persistString stores nothing when the preference
		// is not persistent.
		persistString(path);
	}
}
