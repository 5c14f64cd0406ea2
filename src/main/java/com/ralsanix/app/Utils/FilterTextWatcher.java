/*
 * Strips disallowed punctuation from an EditText after every edit. afterTextChanged runs the
 * chosen pattern over the whole text. When anything was removed, it shows a short toast, writes
 * the cleaned text back into the same box and puts the cursor at the end.
 */
package com.ralsanix.app.Utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.ralsanix.common.ui.DialogAndToast;
import com.jalvebex.apps.R;

import java.util.regex.Pattern;

/**
 * Removes special characters from an input box as they are typed and tells the user once per
 * removal. An email box keeps "@" and ".".
 */
public class FilterTextWatcher implements TextWatcher {

	// Same character set as RegisterUserActivity.StringFilter.
	private static final Pattern SPECIAL = Pattern
			.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
	private static final Pattern SPECIAL_EMAIL = Pattern
			.compile("[`~!#$%^&*()+=|{}':;',\\[\\]<>/?~！#￥%……&*（）——+|{}【】‘；：”“’。，、？]");

	Context context;
	EditText editText;
	boolean isEmail;

	public FilterTextWatcher(Context context, EditText editText) {
		this(context, editText, false);
	}

	public FilterTextWatcher(Context context, EditText editText, boolean isEmail) {
		this.context = context;
		this.editText = editText;
		this.isEmail = isEmail;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String src = s.toString();
		String dst = (isEmail ? SPECIAL_EMAIL : SPECIAL).matcher(src).replaceAll("");
		// Setting the cleaned text calls this again, which then finds nothing to remove.
		if (!src.equals(dst)) {
			DialogAndToast.showShortToast(context, context.getString(R.string.specail_chart));
			editText.setText(dst);
			// Puts the cursor after the last character so typing continues at the end, even when
			// the removed character was in the middle of the text.
			editText.setSelection(dst.length());
		}
	}
}
