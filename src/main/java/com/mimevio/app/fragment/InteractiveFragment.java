/*
 * Shows a strip of three text labels that switches between three child pages in one container.
 * onCreateView inflates and binds the layout, then initView builds fresh child fragments, adds
 * them to the activity's fragment manager with only the first visible, and marks the first label
 * and underline as selected. A click on a label sets the wanted index, and changeTab hides the
 * current page, shows the new one and moves the highlight. The arrays and both indexes are static,
 * so every instance shares them and each new view rebuilds them.
 */
package com.mimevio.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mimevio.app.R;
import com.mimevio.app.ui.HomeActivity;
import com.mimevio.app.ui.base.BaseFragment;
import com.mimevio.app.ui.uiinteract.CarXingTianXiaFragment;
import com.mimevio.app.ui.uiinteract.DriversAskedQuestionsFragment;
import com.mimevio.app.ui.uiinteract.HotOffersFragment;

public class InteractiveFragment  extends BaseFragment{
    @BindView(R.id.toicp_line)
    TextView toicp_line;

    @BindView(R.id.offers_line_tv)
    TextView offers_line_tv;

    @BindView(R.id.riders_line_tv)
    TextView riders_line_tv;

    @BindView(R.id.hot_offers_tv)
    TextView hot_offers_tv;

    @BindView(R.id.juxing_tianxia_tv)
    TextView juxing_tianxia_tv;

    @BindView(R.id.riders_q_riders_tv)
    TextView riders_q_riders_tv;

    private View view;

    private HotOffersFragment hotOffersFragment;
    private CarXingTianXiaFragment carXingTianXiaFragment;
    private DriversAskedQuestionsFragment driversAskedQuestionsFragment;

    /**
     * These arrays line up with TAB_TAGS: position 0, 1 or 2 in each array belongs to the same
     * tab.
     */
    private static TextView[] textViews;
    private static TextView[] textLineViews;
    private static Fragment[] fragments;


    /**
     * currentTabIndex is the tab now shown and index is the tab asked for by the last click; after
     * every completed switch the two are equal.
     */
    private static int currentTabIndex;
    private static int index;

    /**
     * One fixed tag per tab position, used when adding the children so that a later setup can find
     * them by tag.
     */
    private static final String[] TAB_TAGS = {"interactive_tab_0", "interactive_tab_1", "interactive_tab_2"};


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the layout's root layout parameters are not applied;
        // binding has to follow inflation because initView reads the bound label fields.
        view = inflater.inflate(R.layout.interactive_fragment,null);
        ButterKnife.bind(this,view);
        initView();
        return view;
    }

    private void initView(){
        // Both indexes go back to 0 because setupFragment shows the first page and the label setup
        // highlights the first tab.
        fragments = null; currentTabIndex = index = 0;// 新的页面重建子fragment
        setupTextViews();
        setupFragment();
        setupTextLineViews();
    }

    private void setupFragment(){
        // Child fragments are created each time the view is set up (initView clears the array).
        if(fragments == null) {
            hotOffersFragment = new HotOffersFragment();
            carXingTianXiaFragment = new CarXingTianXiaFragment();
            driversAskedQuestionsFragment = new DriversAskedQuestionsFragment();
            fragments = new Fragment[]{hotOffersFragment, carXingTianXiaFragment,driversAskedQuestionsFragment};
        }


        // The children go into the home activity's fragment manager, reached through a static
        // reference, rather than this fragment's child manager.
        FragmentManager fragmentManager = HomeActivity.homeActivity.getSupportFragmentManager();

        FragmentTransaction ft =  fragmentManager.beginTransaction();
        // Children left from an earlier view of this page are removed before the new ones go in.
        for (String tag : TAB_TAGS) {
            Fragment old = fragmentManager.findFragmentByTag(tag);
            if (old != null) {
                ft.remove(old);
            }
        }
        // All three pages are added at once and the last two are hidden, so a later tab switch
        // only needs hide and show.
        ft.add(R.id.recharge_center_container,hotOffersFragment,TAB_TAGS[0])
                .add(R.id.recharge_center_container,carXingTianXiaFragment,TAB_TAGS[1])
                .add(R.id.recharge_center_container,driversAskedQuestionsFragment,TAB_TAGS[2])
                .hide(carXingTianXiaFragment)
                .hide(driversAskedQuestionsFragment);

        ft.show(hotOffersFragment);
        // commit is asynchronous, so the pages appear only when the main thread runs the
        // transaction.
        ft.commit();
    }


    private void setupTextViews(){
        textViews = new TextView[3];
        textViews[0] = hot_offers_tv;
        textViews[1] = juxing_tianxia_tv;
        textViews[2] = riders_q_riders_tv;
        // Only the first label is set to white here; the other two keep the color the layout gives
        // them until a click restyles them.
        textViews[0].setTextColor(getResources().getColor(R.color.white));
    }

    private void setupTextLineViews(){
        textLineViews = new TextView[3];
        textLineViews[0] = toicp_line;
        textLineViews[1] = offers_line_tv;
        textLineViews[2] = riders_line_tv;
        textLineViews[0].setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.hot_offers_tv,R.id.juxing_tianxia_tv,R.id.riders_q_riders_tv})
    public void clickEvent(View v){
        // A click sets index to 0, 1 or 2; any other id leaves index equal to currentTabIndex, so
        // changeTab then does nothing.
        switch (v.getId()){
            case R.id.hot_offers_tv:
                index = 0;
                break;
            case R.id.juxing_tianxia_tv:
                index = 1;
            break;
            case R.id.riders_q_riders_tv:
                index = 2;
                break;
            default:
                break;
        }

        changeTab();
    }

    private void changeTab(){
        // Example: on tab 0, tapping the second label sets index to 1, hides fragments[0], shows
        // fragments[1] and then recolors the labels; tapping the label that is already selected
        // skips all of this.
        if(currentTabIndex != index){

            FragmentTransaction trx = getActivity().getSupportFragmentManager().beginTransaction();
            trx.hide(fragments[currentTabIndex]);
            // When the wanted page is not in the manager, it is added to the container and the
            // current page is removed in the same transaction.
            if(!fragments[index].isAdded()){
                trx.add(R.id.recharge_center_container, fragments[index]);
                trx.remove(fragments[currentTabIndex]);
            }
            trx.show(fragments[index]).commit();
            changeText();

        }
    }

    private void changeText(){
        textViews[index].setTextColor(getResources().getColor(R.color.white));
        textViews[currentTabIndex].setTextColor(getResources().getColor(R.color.inter_text));
        textLineViews[index].setVisibility(View.VISIBLE);
        textLineViews[currentTabIndex].setVisibility(View.INVISIBLE);
        // currentTabIndex is updated last because the lines above still need the old value to
        // unstyle the previous tab.
        currentTabIndex = index;
    }


}
