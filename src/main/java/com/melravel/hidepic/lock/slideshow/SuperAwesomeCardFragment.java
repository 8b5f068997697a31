/*
 * Builds one page of a slideshow as a fragment, picked by an integer position. newInstance stores
 * the position in the arguments bundle, onCreate reads it back into a field, and onCreateView uses
 * it to choose an image and caption. The page is built entirely in code: a frame holding a
 * full-size image with a bottom-aligned text over it.
 */
package com.melravel.hidepic.lock.slideshow;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melravel.hidepicvideo.R;

public class SuperAwesomeCardFragment extends Fragment {

	private static final String ARG_POSITION = "position";

	private int position;
	String tag;
	TextView layout;
	View v;
	/**
	 * Putting the position in the arguments bundle lets the framework recreate the fragment with
	 * the same page; onCreate expects these arguments to be present.
	 */
	public static SuperAwesomeCardFragment newInstance(int position) {
		SuperAwesomeCardFragment f = new SuperAwesomeCardFragment();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		position = getArguments().getInt(ARG_POSITION);
	}

	@SuppressLint("InlinedApi")
	@TargetApi(Build.VERSION_CODES.FROYO)
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);

	        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams. WRAP_CONTENT, FrameLayout.LayoutParams. FILL_PARENT);

	        FrameLayout fl = new FrameLayout(getActivity());

	        fl.setLayoutParams(params);

	        // Converts 8 dp to pixels for the current screen density, so at density 2.0 the margin
	        // is 16 px.
	        final int margin=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());

	        ImageView v = new ImageView(getActivity());

	  
	        TextView t= new TextView(getActivity());
	          

	        // params is the same object already set on the frame, so these margins apply to both
	        // the frame and the image; the 70 bottom margin is raw pixels, not dp.
	        params.setMargins(margin, margin, margin, 70);
	        
	        params1.setMargins(margin, margin, margin, margin);
	          

	          
	        t.setLayoutParams(params1);
	      
	       
	        t.setGravity(Gravity.BOTTOM);

	        t.setTextColor(getResources().getColor(R.color.flat_blue));
	       
	        v.setLayoutParams(params);
	        // Only positions 0 to 3 set anything; any other position leaves the image with no
	        // background and the text empty.
	        if (position == 0) {
				v.setBackgroundResource(R.drawable.ic_launcher);
				t.setText("step Alex Example Android developer Exampletown1");

			}
			if (position == 1) {
				v.setBackgroundResource(R.drawable.ic_launcher);
				t.setText("Step 2");

			}

			if (position == 2) {
				v.setBackgroundResource(R.drawable.pattern_smiley);
				t.setText("Step3");
			}
			
			if (position == 3) {
				v.setBackgroundResource(R.drawable.pattern_gunman);
				t.setText("Step 4");
			}
	        // The image is added first and the text second, so the text is drawn on top of the
	        // image.
	        fl.addView(v);
	        fl.addView(t);
			return fl;
	
		
	}
}
