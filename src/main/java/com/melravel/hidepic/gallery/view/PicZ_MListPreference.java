/*
 * Replaces the stock ListPreference row with the list_preference layout, copies the title into it
 * and shows the summary only when one is set.
 */
package com.melravel.hidepic.gallery.view;

import android.content.Context;
import android.preference.ListPreference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melravel.hidepicvideo.R;

public class PicZ_MListPreference extends ListPreference {
	private TextView title;
	private TextView sum;

	public PicZ_MListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing false leaves attaching to the caller, which gets the view as the return value.
		View view = inflater.inflate(R.layout.list_preference, parent, false);
		title = (TextView) view.findViewById(R.id.title);
		sum = (TextView) view.findViewById(R.id.sum);
		title.setText(getTitle());

		// An empty summary is set to GONE, so it takes no space and the title stands alone in the
		// row.
		if (getSummary() == null || TextUtils.isEmpty(getSummary())) {
			sum.setVisibility(View.GONE);
		} else {
			sum.setText(getSummary());
			sum.setVisibility(View.VISIBLE);
		}
		return view;

	}
}
