/*
 * Lets the user pick a province and then a city from the table returned by
 * Constants_utils.getProvinceCity, and hands both back to the caller as the activity result. The
 * province and city extras passed in decide which province starts highlighted and which city
 * starts marked. Tapping a province refills the shared arrayCity list in place, and tapping a city
 * finishes the activity. Both inner adapters read the activity's index fields directly, so those
 * fields are updated before notifyDataSetChanged is called.
 */
package com.mimevio.app.ui.uimine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mimevio.app.R;
import com.mimevio.app.ui.base.BaseActivity2;
import com.mimevio.app.utils.Constants_utils;

import java.util.ArrayList;

/*用户个人信息地址选择*/
public class HomesAddress_Activity extends BaseActivity2 {


    @Override
    protected void getBundleExtras(Bundle extras) {
        // A missing province, or the text "null", is treated by initViewsAndEvents as no
        // preselection; the title extra becomes the screen title.
        provinceIn = extras.getString("province");
        cityIn = extras.getString("city");
        str_title = extras.getString("title");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_homesaddress;
    }
    ListView listCity,listProvince;
    private String provinceIn, cityIn,str_title;
    /**
     * Indices into the province table and its city list: the In fields hold the selection passed
     * in, the Out fields the current one. An int_cityIn of -1 means no incoming city matched, so
     * no row is marked.
     */
    private int int_provinceIn = 0,int_cityIn = -1,int_provinceOut = 0,int_cityOut = 0;
    private String provinceOut,cityOut;
    private MyAdapterProvince adapter;
    private MyAdapterCity adapter_city;
    private Context context = HomesAddress_Activity.this;
    /**
     * Backing list of MyAdapterCity. It is cleared and refilled in place, never replaced, because
     * the adapter keeps this same reference.
     */
    ArrayList<String> arrayCity = new ArrayList<String>();
    private ArrayList<BeansProvinceCity> provinceCity;

    @Override
    protected void initViewsAndEvents() {
        listCity = (ListView) findViewById(R.id.listCity);
        listProvince = (ListView) findViewById(R.id.listProvince);
        LinearLayout goback  = (LinearLayout) findViewById(R.id.title_back_btn);
        goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Constants_utils.isFastClick()) {
                    finish();
                }
            }
        });
        TextView title = (TextView) findViewById(R.id.title_text);
        title.setText(str_title);
        provinceCity = Constants_utils.getProvinceCity();
        // With no province passed in, the first province's cities are listed, no city is marked
        // and provinceOut stays unset.
        if (TextUtils.isEmpty(provinceIn) || "null".equals(provinceIn)){
            int_provinceIn = 0;
            int_cityIn = -1;
            ArrayList<String> cityList = provinceCity.get(int_provinceIn).getCity();
            for (int j = 0;j<cityList.size();j++){
                String ci = cityList.get(j);
                arrayCity.add(ci);
            }
        }else{
            // A linear search for the incoming province. On a match its cities fill arrayCity and
            // any city with an equal name is marked. If nothing matches, arrayCity stays empty and
            // provinceOut stays unset until a province is tapped.
            for (int i = 0;i<provinceCity.size();i++){
                String pr = provinceCity.get(i).getProvince();
                if (pr.equals(provinceIn)){
                    int_provinceIn = i;
                    int_provinceOut = i;
                    provinceOut = pr;
                    ArrayList<String> cityList = provinceCity.get(i).getCity();
                    for (int j = 0;j<cityList.size();j++){
                        String ci = cityList.get(j);
                        if (ci.equals(cityIn)){
                            int_cityIn = j;
                            int_cityOut = j;
                        }
                        arrayCity.add(ci);
                    }
                    break;
                }
            }
        }
        adapter = new MyAdapterProvince(context,provinceCity);
        listProvince.setAdapter(adapter);
        listProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // getItemId returns the position, so itemId is the index into provinceCity.
                long itemId =  adapterView.getAdapter().getItemId(i);
                arrayCity.clear();
                ArrayList<String> ci =provinceCity.get((int) itemId).getCity();
                for(int ll = 0;ll<ci.size();ll++){
                    arrayCity.add(ci.get(ll));
                }
                adapter_city.notifyDataSetChanged();
                int_provinceOut = (int) itemId;
                // A newly tapped province clears the current city mark, since -1 matches no row.
                int_cityOut = -1;
                provinceOut = provinceCity.get((int) itemId).getProvince();
                // Redraws the province list so the white highlight moves to int_provinceOut.
                adapter.notifyDataSetChanged();
            }
        });
        listProvince.setSelection(int_provinceIn);
        // adapter_city is only assigned here, after the province listener that uses it; that
        // listener runs only on a later tap, once this method has returned.
        adapter_city = new MyAdapterCity(context,arrayCity);
        listCity.setAdapter(adapter_city);
        listCity.setSelection(int_cityIn);
    }
    @Override
    protected void onStop() {
        super.onStop();
        System.gc();
    }

    @Override
    protected void onDestroy() {
        listProvince = null;
        listCity = null;
        arrayCity.clear();
        super.onDestroy();
        System.gc();
    }

    /**
     * Renders province names, painting the row at int_provinceOut white and the rest gray. With no
     * province passed in, int_provinceOut starts at 0, so the first row is highlighted.
     */
    private class MyAdapterProvince extends BaseAdapter {

        private ArrayList<BeansProvinceCity> list;
        private Context context;
        private LayoutInflater inflater;
        MyAdapterProvince(Context context, ArrayList<BeansProvinceCity> data)
        {
            this.list=data;
            this.context=context;
            this.inflater=LayoutInflater.from(context);
        }
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Views are inflated once per recycled row and found again through the tag afterwards.
            ViewHolder viewHolder;
            if(convertView==null)
            {
                viewHolder=new ViewHolder();
                convertView=inflater.inflate(R.layout.activity_userinfo_itemprovince, null);
                viewHolder.text=(TextView)convertView.findViewById(R.id.item_province);
                viewHolder.itemLayout = (LinearLayout)convertView.findViewById(R.id.item_provinceLayout);
                convertView.setTag(viewHolder);
            }
            else
            {
                viewHolder = (ViewHolder)convertView.getTag();
            }
            viewHolder.text.setText(list.get(position).getProvince());
            if (position == int_provinceOut) {
                viewHolder.itemLayout.setBackgroundColor(getResources().getColor(R.color.white));
            }else{
                viewHolder.itemLayout.setBackgroundColor(getResources().getColor(R.color.gray_background));
            }
            return convertView;
        }

        class ViewHolder
        {
            TextView text;
            LinearLayout  itemLayout;
        }

    }

    private class MyAdapterCity extends BaseAdapter {

        private ArrayList<String> list;
        private Context context;
        private LayoutInflater inflater;
        MyAdapterCity(Context context, ArrayList<String> data)
        {
            this.list=data;
            this.context=context;
            this.inflater=LayoutInflater.from(context);
        }
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if(convertView==null)
            {
                viewHolder=new ViewHolder();
                convertView=inflater.inflate(R.layout.activity_userinfo_itemcity, null);
                viewHolder.text=(TextView)convertView.findViewById(R.id.item_cityName);
                viewHolder.img = (ImageView)convertView.findViewById(R.id.item_citySelect);
                viewHolder.item_cityLayout =(LinearLayout)convertView.findViewById(R.id.item_cityLayout);
                convertView.setTag(viewHolder);
            }
            else
            {
                viewHolder = (ViewHolder)convertView.getTag();
            }
            viewHolder.text.setText(list.get(position));
            // While the shown province is the incoming one, the incoming city is marked; in any
            // other province int_cityOut is used, and a province tap sets it to -1. Example:
            // incoming province 3 with city 2; tapping province 5 shows no mark, and tapping 3
            // again marks city 2 once more.
            if (int_provinceIn !=int_provinceOut) {
                if (position == int_cityOut){
                    viewHolder.img.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.img.setVisibility(View.GONE);
                }
            }else{
                if (position == int_cityIn){
                    viewHolder.img.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.img.setVisibility(View.GONE);
                }
            }
            // The position is stored on the row at each bind because recycled rows move between
            // positions; the click reads it back to look up the city in arrayCity.
            viewHolder.item_cityLayout.setTag(position);
            viewHolder.item_cityLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int a = (Integer)view.getTag();
                    cityOut = arrayCity.get(a);
                    Intent data = new Intent();
                    // With no province (none passed in and none tapped), it is found by searching
                    // for the city name. The break leaves only the inner loop, so if several
                    // provinces hold that name the last one wins. If none does, no province extra
                    // is set.
                    if (TextUtils.isEmpty(provinceOut) || "null".equals(provinceOut)){
                        for (int i=0;i<provinceCity.size();i++){
                             BeansProvinceCity beansProvinceCity= provinceCity.get(i);
                             ArrayList<String> city = beansProvinceCity.getCity();
                             for(int j=0;j<city.size();j++){
                                 if (cityOut.equals(city.get(j))){
                                     data.putExtra("province", beansProvinceCity.getProvince());
                                     break;
                                 }
                             }
                        }
                    }else{
                        data.putExtra("province", provinceOut);
                    }
                    data.putExtra("city", cityOut);
                    // The caller receives "province" and "city".
                    HomesAddress_Activity.this.setResult(RESULT_OK, data);
                    HomesAddress_Activity.this.finish();
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView text;
            ImageView img;
            LinearLayout item_cityLayout;
        }

    }

}
