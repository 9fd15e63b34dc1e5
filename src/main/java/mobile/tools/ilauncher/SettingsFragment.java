package mobile.tools.ilauncher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import mobile.tools.ilauncher.background.Utils;

/**
 * Page 0 of the home pager: a preview of the background picture, a button that copies a picture
 * chosen in the gallery into the app's files as the new background, and a button that opens the
 * page-transition picker.
 */
public class SettingsFragment extends Fragment {

	/**
	 * Request code for the gallery.
	 */
	private static final int PICK_IMAGE_REQUEST = 7;
	private ImageView backgroundPreview;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_settings, container, false);
		backgroundPreview = (ImageView) rootView.findViewById(R.id.background_preview);
		changeImage();

		rootView.findViewById(R.id.choose_background).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, PICK_IMAGE_REQUEST);
			}
		});
		rootView.findViewById(R.id.change_style).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((HomeActivity) getActivity()).setViewPaggerStyle();
			}
		});
		return rootView;
	}

	/**
	 * Shows the stored background picture, or drawable wp_1 while there is none, as MainActivity
	 * loads it for the wallpaper.
	 */
	public void changeImage() {
		Utils utils = new Utils(getActivity());
		String imagePath = Settings.getBackgroundImagePath(getActivity());
		Bitmap bitmap = null;
		if (imagePath != null)
			bitmap = utils.loadImageFromStorage(imagePath, false, R.drawable.wp_1);
		if (bitmap == null)
			bitmap = utils.loadImageFromStorage(imagePath, true, R.drawable.wp_1);
		backgroundPreview.setImageBitmap(bitmap);
	}

	/**
	 * Copies the chosen picture into the app's files and stores its path; HomeActivity's onResume
	 * then refreshes this page and the blurred window background.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != PICK_IMAGE_REQUEST || resultCode != Activity.RESULT_OK || data == null || data.getData() == null)
			return;
		File file = new File(getActivity().getFilesDir(), "background");
		try (InputStream in = getActivity().getContentResolver().openInputStream(data.getData());
				OutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0; )
				out.write(buffer, 0, n);
			Settings.setBackgroundImagePath(file.getAbsolutePath(), getActivity());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
