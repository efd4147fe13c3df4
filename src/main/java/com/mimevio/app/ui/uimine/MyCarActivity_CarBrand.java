/*
 * An activity that lets the user pick one entry from each of two lists and returns both picks to
 * the calling screen. The left list holds five fixed vehicle classes, and the right list is built
 * from a JSON array passed in the "data" extra. initViewsAndEvents reads the fields that
 * getBundleExtras sets, so the extras must be read first; it then fills both lists and marks the
 * starting selection. Row clicks update the Out fields and the selection flags. The confirm button
 * sends the Out fields back with setResult.
 */
package com.mimevio.app.ui.uimine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mimevio.app.R;
import com.mimevio.app.module.BeansBrand;
import com.mimevio.app.ui.base.BaseActivity2;
import com.mimevio.app.utils.Constants_utils;
import com.mimevio.app.utils.FastJsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 车辆品牌
 **/

public class MyCarActivity_CarBrand extends BaseActivity2 {
    /**
     * listProvince shows the fixed classes held in provinceCity, and listCity shows the parsed
     * entries held in arrayCity.
     */
    ListView listProvince;
    ListView listCity;
    TextView title_right_text;
    ImageView title_right;
    LinearLayout title_rightLayout;

    /**
     * "province" and "city" are brand names to preselect, "title" sets the header text and "data"
     * is JSON array text; getString gives null for any absent key.
     */
    @Override
    protected void getBundleExtras(Bundle extras) {
        provinceIn = extras.getString("province");
        cityIn = extras.getString("city");
        str_title = extras.getString("title");
        str_data = extras.getString("data");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.mine_car_brand;
    }

    /**
     * Returns the current Out names and ids with RESULT_OK; the caller reads "provinceId" and
     * "cityId" as int extras, which are 0 if nothing was ever chosen.
     */
    void title_rightLayout() {
        Intent data = new Intent();
        data.putExtra("province", provinceOut);
        data.putExtra("city", cityOut);
        data.putExtra("provinceId", int_provinceOut);
        data.putExtra("cityId", int_cityOut);
        setResult(RESULT_OK, data);
        this.finish();
    }

    private MyAdapterProvince adapter;
    private MyAdapterCity adapter_city;

    /**
     * The In fields keep the values received or matched at start, while the Out fields are what
     * the confirm button returns and what row clicks change.
     */
    private String provinceIn, cityIn;
    private String provinceOut, cityOut;
    private int int_provinceIn = 0, int_cityIn = 0;
    private int int_provinceOut = 0, int_cityOut = 0;
    /**
     * The same list object is given to adapter_city, so entries added later appear once the
     * adapter is attached.
     */
    ArrayList<BeansBrand> arrayCity = new ArrayList<BeansBrand>();
    private String str_title, str_data;
    private Context context = this;

    @Override
    protected void initViewsAndEvents() {
        listProvince = (ListView) findViewById(R.id.listProvince);
        listCity = (ListView) findViewById(R.id.listCity);

        title_right_text = (TextView) findViewById(R.id.title_right_text);
        title_right = (ImageView) findViewById(R.id.title_right);
        title_rightLayout = (LinearLayout) findViewById(R.id.title_rightLayout);


        title_rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click only acts when Constants_utils.isFastClick() returns false; the back
                // button below uses the same check.
                if (!Constants_utils.isFastClick()) {
                    title_rightLayout();
                }
            }
        });

        title_right.setVisibility(View.GONE);
        title_right_text.setText("确定");

        LinearLayout goback = (LinearLayout) findViewById(R.id.title_back_btn);
        goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (!Constants_utils.isFastClick()) {
                    MyCarActivity_CarBrand.this.finish();
                }

            }
        });

        TextView title = (TextView) findViewById(R.id.title_text);
        title.setText(str_title);

        try {
            // The adapters are built before their lists are filled, but they keep references to
            // the same ArrayLists, so the entries added below are what they display.
            adapter = new MyAdapterProvince(context, provinceCity);
            adapter_city = new MyAdapterCity(context, arrayCity);

            // There are five fixed entries with ids 1 to 5 in order, so index 0 is id 1.
            BeansBrand beans = new BeansBrand();
            beans.setId(1);
            beans.setBrand("一类车");
            provinceCity.add(beans);
            BeansBrand beans2 = new BeansBrand();
            beans2.setId(2);
            beans2.setBrand("二类车");
            provinceCity.add(beans2);
            BeansBrand beans3 = new BeansBrand();
            beans3.setId(3);
            beans3.setBrand("三类车");
            provinceCity.add(beans3);
            BeansBrand beans4 = new BeansBrand();
            beans4.setId(4);
            beans4.setBrand("四类车");
            provinceCity.add(beans4);
            BeansBrand beans5 = new BeansBrand();
            beans5.setId(5);
            beans5.setBrand("五类车");
            provinceCity.add(beans5);
            // Each array element is turned back into JSON text and mapped onto a BeansBrand by
            // FastJsonUtils.
            JSONArray jsonArray = new JSONArray(str_data);
            for (int i = 0; i < jsonArray.length(); i++) {
                BeansBrand person = FastJsonUtils.toBean(jsonArray.getJSONObject(i).toString(), BeansBrand.class);
                arrayCity.add(person);
            }
            // With no usable province name (empty, null or the text "null"), the first entry of
            // each list is chosen, for example id 1 "一类车" plus the first parsed entry. If the data
            // array is empty, arrayCity.get(0) throws, and the catch below handles it.
            if (TextUtils.isEmpty(provinceIn) || "null".equals(provinceIn)) {
                // 默认选中
                int_provinceOut = int_provinceIn = provinceCity.get(0).getId();
                provinceOut = provinceIn = provinceCity.get(0).getBrand();
                int_cityOut = int_cityIn = arrayCity.get(0).getId();
                cityOut = cityIn = arrayCity.get(0).getBrand();

                provinceCity.get(0).setSelect(true);
                arrayCity.get(0).setSelect(true);
            } else {
                // Matching is by exact brand name and the first match wins. If nothing matches,
                // the Out id stays 0 and the name stays null, and that is what confirm would
                // return. A null cityIn matches no entry.
                for (int i = 0; i < provinceCity.size(); i++) {
                    if (provinceCity.get(i).getBrand().equals(provinceIn)) {
                        int_provinceOut = int_provinceIn = provinceCity.get(i).getId();
                        provinceOut = provinceIn = provinceCity.get(i).getBrand();
                        provinceCity.get(i).setSelect(true);
                        break;
                    }
                }
                for (int i = 0; i < arrayCity.size(); i++) {
                    if (arrayCity.get(i).getBrand().equals(cityIn)) {
                        int_cityOut = int_cityIn = arrayCity.get(i).getId();
                        cityOut = cityIn = arrayCity.get(i).getBrand();
                        arrayCity.get(i).setSelect(true);
                        break;
                    }
                }
            }
            // The adapters are attached only after the selection flags are set, so the first draw
            // already shows the preselected rows.
            listCity.setAdapter(adapter_city);
            listProvince.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
            Constants_utils.myToast(context, "数据异常,请重试");
            finish();
        }
    }

    /**
     * Drops the drawing caches of the lists and title views whenever the screen stops.
     */
    @Override
    protected void onStop() {
        super.onStop();
        listProvince.destroyDrawingCache();
        listCity.destroyDrawingCache();

        title_rightLayout.destroyDrawingCache();
        title_right_text.destroyDrawingCache();
        title_right.destroyDrawingCache();
        System.gc();
    }

    @Override
    protected void onDestroy() {
        // Releases the view references and empties arrayCity; provinceCity is left as it is.
        listProvince = null;
        listCity = null;
        title_rightLayout = null;
        title_right_text = null;
        title_right = null;

        arrayCity.clear();

        super.onDestroy();
        System.gc();
    }

    /**
     * Holds the five fixed entries shown on the left; clicks keep exactly one of them flagged as
     * selected.
     */
    private ArrayList<BeansBrand> provinceCity = new ArrayList<BeansBrand>();

    /**
     * Left-hand adapter; it marks the selected row with a white background.
     */
    private class MyAdapterProvince extends BaseAdapter {
        private LayoutInflater inflater;

        private ArrayList<BeansBrand> list;
        private Context context;

        MyAdapterProvince(Context context, ArrayList<BeansBrand> data) {
            list = data;
            this.context = context;
            inflater = LayoutInflater.from(this.context);
        }

        public int getCount() {
            return list.size();
        }

        public Object getItem(int position) {
            return list.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row reuses the ViewHolder stored in its tag, so views are looked up only
            // when a row is first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.activity_userinfo_itemprovince, null);
                holder.text = (TextView) convertView.findViewById(R.id.item_province);
                holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_provinceLayout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.text.setText(list.get(position).getBrand());
            // The selected row is white and all other rows use gray_background.
            if (list.get(position).isSelect()) {
                holder.itemLayout.setBackgroundColor(getResources().getColor(R.color.white));
            } else {
                holder.itemLayout.setBackgroundColor(getResources().getColor(R.color.gray_background));
            }
            BeansBrand beansBrand = list.get(position);
            // The bean is stored as the tag on each bind, so a recycled row's listener reads the
            // bean the row now shows rather than the one it first held.
            holder.itemLayout.setTag(beansBrand);
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BeansBrand bean = (BeansBrand) v.getTag();
                    // Clearing every flag before setting one keeps a single selection. Only the
                    // Out fields change here, and notifyDataSetChanged redraws the backgrounds.
                    for (int i = 0; i < provinceCity.size(); i++) {
                        provinceCity.get(i).setSelect(false);
                    }

                    int_provinceOut = bean.getId();
                    provinceOut = bean.getBrand();
                    bean.setSelect(true);
                    adapter.notifyDataSetChanged();
                }
            });
            return convertView;
        }

        class ViewHolder {
            LinearLayout itemLayout;
            TextView text;
        }
    }

    /**
     * Right-hand adapter; it marks the selected row with a visible check image instead of a
     * background color.
     */
    private class MyAdapterCity extends BaseAdapter {
        private LayoutInflater inflater;
        private ArrayList<BeansBrand> list;
        private Context context;

        MyAdapterCity(Context context, ArrayList<BeansBrand> data) {
            list = data;
            this.context = context;
            inflater = LayoutInflater.from(this.context);
        }

        public int getCount() {
            return list.size();
        }

        public Object getItem(int position) {
            return list.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.activity_userinfo_itemcity, null);
                holder.text = (TextView) convertView.findViewById(R.id.item_cityName);
                holder.img = (ImageView) convertView.findViewById(R.id.item_citySelect);
                holder.item_cityLayout = (LinearLayout) convertView.findViewById(R.id.item_cityLayout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.text.setText(list.get(position).getBrand());
            if (list.get(position).isSelect()) {
                holder.img.setVisibility(View.VISIBLE);
            } else {
                holder.img.setVisibility(View.GONE);
            }
            // The position is stored as an index into arrayCity; this works because the adapter's
            // list is that same object.
            holder.item_cityLayout.setTag(position);
            holder.item_cityLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < arrayCity.size(); i++) {
                        arrayCity.get(i).setSelect(false);
                    }
                    // The tag was set from an int position, so it unboxes back to the clicked
                    // row's index.
                    int a = (Integer) v.getTag();
                    arrayCity.get(a).setSelect(true);
                    cityOut = arrayCity.get(a).getBrand();
                    int_cityOut = arrayCity.get(a).getId();
                    // notifyDataSetChanged redraws the rows so that only the newly selected one
                    // shows its check image.
                    adapter_city.notifyDataSetChanged();
                }
            });
            return convertView;
        }

        class ViewHolder {
            LinearLayout item_cityLayout;
            TextView text;
            ImageView img;
        }
    }

}
