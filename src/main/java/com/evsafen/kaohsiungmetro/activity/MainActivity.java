/*
 * Subclasses the shared metro main activity and adds nothing; its one override only calls the
 * parent.
 */
package com.evsafen.kaohsiungmetro.activity;

import com.evsafen.metro.activity.JieMetroMainActivity;
import com.evsafen.ui.util.JiePassObject;

public class MainActivity extends JieMetroMainActivity {

	
	
	@Override
	protected void initView(JiePassObject passObject) {
		super.initView(passObject);
	}

}
