package com.garnetia.qianbuxian.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class PhoneNumberAdd {

	/**
	 * Shows number in editText with a space at each of the display positions first, second and
	 * third, cut at maxLength: (14, 3, 8, 14) shows "13812345678" as "138 1234 5678". The first call
	 * leaves a watcher on editText, so text set on it later is spaced the same way.
	 */
	public static void phoneNumAddSpace(EditText editText, Context context, final int maxLength,
			final int first, final int second, final int third, String number) {
		if (editText.getTag() == null) {
			TextWatcher watcher = new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					StringBuilder out = new StringBuilder();
					for (char c : s.toString().replace(" ", "").toCharArray()) {
						int len = out.length();
						if (len == first || len == second || len == third) {
							out.append(' ');
						}
						if (out.length() >= maxLength) {
							break;
						}
						out.append(c);
					}
					if (!out.toString().equals(s.toString())) {
						s.replace(0, s.length(), out);
					}
				}
			};
			editText.setTag(watcher);
			editText.addTextChangedListener(watcher);
		}
		editText.setText(number);
	}

}
