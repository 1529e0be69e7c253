/*
 * Shows the about screen from the info_about layout; its button opens the address in
 * R.string.myAplications with ACTION_VIEW, so the system picks an app that can handle that URI.
 */
package com.lorreza.manicure_only;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public class InfoFragment extends Fragment {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.info_about, parent, false);
		
		TextView view = (TextView) v.findViewById(R.id.textView1);
		TextView view1 = (TextView) v.findViewById(R.id.textView2);
		TextView view2 = (TextView) v.findViewById(R.id.textView3);
		TextView view3 = (TextView) v.findViewById(R.id.TextViewDev);		
		Button Developer = (Button)v.findViewById(R.id.ButtonDev);
		
		Developer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {				
				// The address is read from resources at click time and parsed into a Uri; parse
				// does not check that it is a valid web address.
				Uri address = Uri.parse(getResources().getString(R.string.myAplications));
				Intent surf = new Intent(Intent.ACTION_VIEW, address);
				startActivity(surf);
			}
		});
		
		return v;
	}
	
}
