/*
 * Hosts two recharge tabs, a bill fragment and a flow fragment, stacked in one container and
 * switched by hiding one and showing the other. initViewsAndEvents wires the back button and both
 * tab labels, then fills textViews and adds the fragments. Each tab click stores the target in
 * index and calls changeTab, which compares it with currentTabIndex, swaps fragment visibility and
 * hands off to changeText for recolouring. Both back paths cancel pending requests through
 * RequestJsonManager before the activity finishes.
 */
package com.mimevio.app.ui.uifind;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimevio.app.R;
import com.mimevio.app.ui.base.BaseActivity2;
import com.mimevio.app.utils.Constants_utils;
import com.mimevio.app.volley.RequestJsonManager;
import com.mimevio.app.wxapi.FragmentFlow;
import com.mimevio.app.wxapi.FragmentTelephoneFeeCharging;

public class RechargeCentreActivity extends BaseActivity2 {
	TextView bill_tv, flow_tv ;
	private TextView[] textViews;
	private  Fragment[] fragments;
	private FragmentTelephoneFeeCharging billFragment;
	private FragmentFlow flowFragment;
	private int currentTabIndex;// 当前fragment的index
	private int  index;
	LinearLayout getFocusLayout ;
	
	/**
	 * Handler for the title back button; like onBackPressed, it cancels requests before finishing.
	 */
	void petrol_card_tv() {
		httpCancell();
		finish();
		
	}
	
	 /**
	  * Passes this activity to RequestJsonManager.cancelAll, so it is called before each exit path
	  * finishes the screen.
	  */
	 private void httpCancell() {
			// cancel all
			RequestJsonManager.getInstance().cancelAll(this);
		}
	 @Override
	public void onBackPressed() { 
		httpCancell();
		super.onBackPressed();
	}
	@Override
	protected void getBundleExtras(Bundle extras) {

	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_recharge_centre;
	}

	@Override
	protected void initViewsAndEvents() {
		
		bill_tv = (TextView) findViewById(R.id.bill_tv);
		flow_tv = (TextView) findViewById(R.id.flow_tv);
		 getFocusLayout = (LinearLayout)findViewById(R.id.getFocusLayout);
		 LinearLayout title_back_btn = (LinearLayout)findViewById(R.id.title_back_btn);
		 title_back_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// When Constants_utils.isFastClick returns true the tap is ignored, so a
					// double tap cannot run finish or a tab switch twice.
					if (!Constants_utils.isFastClick()) {
						petrol_card_tv();
					}
				}
			});
		 // This local shadows the field but finds the same view id, so the listener and textViews
		 // refer to the same widget.
		 TextView bill_tv = (TextView) findViewById(R.id.bill_tv);
		bill_tv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (!Constants_utils.isFastClick()) {
						// index must be set before changeTab, which reads the field rather than
						// taking an argument.
						index =0;
						 getFocusLayout.setFocusable(true);
						 getFocusLayout.setFocusableInTouchMode(true);
						 changeTab();
					}
				}
			});
		TextView flow_tv = (TextView) findViewById(R.id.flow_tv);
		flow_tv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (!Constants_utils.isFastClick()) {
						index =1;
						 getFocusLayout.setFocusable(true);
						 getFocusLayout.setFocusableInTouchMode(true);
						 changeTab();
					}
				}
			});
		 
		// Must run after bill_tv and flow_tv are assigned above, because it copies those fields
		// into textViews.
		setupTextViews();
		setupFragment();
	}
	
	private void setupFragment() {
		if (fragments == null) {
			// Looking up by tag reuses fragments the manager restored after recreation, so new
			// copies are only built when none exist.
			billFragment = (FragmentTelephoneFeeCharging) getSupportFragmentManager().findFragmentByTag("bill");
			flowFragment = (FragmentFlow) getSupportFragmentManager().findFragmentByTag("flow");
			if (billFragment == null) {
				billFragment = new FragmentTelephoneFeeCharging();
			}
			if (flowFragment == null) {
				flowFragment = new FragmentFlow();
			}
			fragments = new Fragment[] { billFragment,flowFragment
					};
		}
		
		// Both fragments are added once (or reused when restored) and hidden, then index 0 is
		// shown. Later tab switches only toggle visibility, so each fragment keeps its state. This
		// matches currentTabIndex starting at 0.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (!billFragment.isAdded()) {
			ft.add(R.id.recharge_center_container, billFragment, "bill");
		}
		if (!flowFragment.isAdded()) {
			ft.add(R.id.recharge_center_container, flowFragment, "flow");
		}
		ft.hide(billFragment).hide(flowFragment);
		ft.show(billFragment);
		ft.commit();
	}
	
	private void setupTextViews() {
		textViews = new TextView[3];
		textViews[0] = bill_tv;
		textViews[1] = flow_tv;
		 // Tab 0 starts highlighted, matching the fragment shown first and currentTabIndex's
		 // default of 0.
		 textViews[0].setTextColor(getResources().getColor(R.color.blue));  
	}
	
	private void changeTab() {
	
		// Tapping the already active tab does nothing. From tab 0, a flow tap sets index 1, hides
		// fragments[0], shows fragments[1] and recolours both labels.
		if (currentTabIndex != index) {
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			ft.hide(fragments[currentTabIndex]);
			if (!fragments[index].isAdded()) {
				ft.add(R.id.recharge_center_container, fragments[index]);
				ft.remove(fragments[currentTabIndex]);
			}
			ft.show(fragments[index]).commit();
			// 修改字体颜色
			changeText();
		}
	}
	
	private void changeText() {
		textViews[index].setTextColor(getResources().getColor(R.color.blue));  
		textViews[index].setBackgroundColor(getResources().getColor(R.color.white));  
		textViews[currentTabIndex].setTextColor(getResources().getColor(R.color.white));  
		textViews[currentTabIndex].setBackgroundColor(getResources().getColor(R.color.transition)); 
		// Updated last because the two lines above still need the old value to restyle the
		// previous tab.
		currentTabIndex = index;
	}
	
	@Override
	protected void onStop() {
		super.onStop();

		System.gc();
	}
	
	@Override
	protected void onDestroy() {
		// References are cleared before super.onDestroy so the destroyed activity no longer points
		// at its fragments or views.
		billFragment = null ;
		flowFragment= null ;
		bill_tv = null ;
		flow_tv = null ;
		 getFocusLayout = null ;
		super.onDestroy();
		System.gc();
	}

}
