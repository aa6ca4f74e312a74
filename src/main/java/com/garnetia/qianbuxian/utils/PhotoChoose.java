package com.garnetia.qianbuxian.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.garnetia.qianbuxian.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 选择照片: the album-or-camera dialog (photo_choose_dialog) and the file path of the picked image,
 * shared by the certification and institution screens.
 */
public class PhotoChoose {

	/** Both choices come back to the activity's onActivityResult with requestCode. */
	public static void showDialog(final Activity activity, final int requestCode) {
		final Dialog dialog = new Dialog(activity, R.style.MyDialog);
		dialog.setContentView(R.layout.photo_choose_dialog);
		dialog.findViewById(R.id.btnAlbum).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				activity.startActivityForResult(intent, requestCode);
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.btnCamera).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), requestCode);
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * The file of the returned image: a file:// uri's path, MediaStore's DATA column for a content://
	 * uri, else a copy in the cache folder (also for the camera's thumbnail when no uri comes back).
	 * Null when nothing can be read.
	 */
	public static String getPath(Context context, Intent data) {
		File file = new File(context.getCacheDir(), "photo_" + System.currentTimeMillis() + ".png");
		try {
			Uri uri = data.getData();
			if (uri == null) {
				Bitmap bitmap = (Bitmap) data.getExtras().get("data");
				OutputStream out = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
				return file.getPath();
			}
			if ("file".equals(uri.getScheme())) {
				return uri.getPath();
			}
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null) {
				String path = cursor.moveToFirst() ? cursor.getString(0) : null;
				cursor.close();
				if (path != null) {
					return path;
				}
			}
			InputStream in = context.getContentResolver().openInputStream(uri);
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			in.close();
			out.close();
			return file.getPath();
		} catch (Exception e) {
			LogUtil.Log("qianbuxian", "photo=====" + e);
			return null;
		}
	}
}
