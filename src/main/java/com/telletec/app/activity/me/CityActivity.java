/*
 * Lets the user pick a city from a list read out of the bundled asset city.json. initListener
 * creates the adapter and posts a Runnable on handler that reads the asset into cityJson and then
 * sends loadWhat. handleMessage parses that JSON with Gson, sorts the cities by the first letter
 * of their pinyin and hands them to CityAdapter. A tap returns the chosen City in the result
 * intent under cityExtraKey and closes the screen.
 */
package com.telletec.app.activity.me;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telletec.app.R;
import com.telletec.app.adapter.CityAdapter;
import com.telletec.app.base.BaseActivity;
import com.telletec.app.bean.City;
import com.telletec.app.util.PinyinUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class CityActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    // Views are bound by the generated CityActivity_
    TextView titleView;
    LinearLayout backView;
    StickyListHeadersListView cityList;
    /**
     * The key under which onItemClick puts the selected City into the result intent; a caller
     * reads the result with the same key.
     */
    public static String cityExtraKey = "city";

    List<City> cities;
    CityAdapter cityAdapter;
    String cityJson;
    private final String cityFileName = "city.json";
    /**
     * The message code that makes handleMessage parse and show the cities.
     */
    private final int loadWhat = 1;
    private final int codeTwo = 2;

    @Override
    public void initView() {
        setContentView(R.layout.activity_city);
        titleView.setText("选择城市");
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    public void initListener() {
        cities = new ArrayList<City>();
        cityAdapter = new CityAdapter(this);
        cityList.setAdapter(cityAdapter);
        // The Runnable and the message it sends both go through handler, so the asset has been
        // read into cityJson before handleMessage parses it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                loadCityFile();
                handler.sendEmptyMessage(loadWhat);
            }
        });

    }

    private void loadCityFile() {
        cityJson = readAsset(cityFileName);
    }

    @Override
    public void loadData() {
        cityList.setOnItemClickListener(this);
    }

    /**
     * Created with the no-argument constructor while the activity object is built, so it posts to
     * the looper of the thread that builds the activity.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case loadWhat:
                    cities = parseCities(cityJson);
                    sortCities(cities);
                    cityAdapter.setCities(cities);
                    break;
                default:
                    break;
            }
        }
    };

    private List<City> parseCities(String json) {
        Type cityType = new TypeToken<List<City>>() {
        }.getType();
        return new Gson().fromJson(json, cityType);
    }

    private void sortCities(List<City> cities) {
        for (City city : cities) {
            // The sort key is the first character of the upper-cased pinyin: if toPinyin returns
            // "beijing", the key is 'B'.
            city.setPinyin(PinyinUtils.toPinyin(city.getCity()).toUpperCase().charAt(0));
        }
        // Only that one character is compared. Collections.sort is stable, so cities that share a
        // letter keep the order they have in the JSON file.
        Collections.sort(cities, new Comparator<City>() {
            @Override
            public int compare(City lhs, City rhs) {
                return lhs.getPinyin() > rhs.getPinyin() ? 1 : lhs.getPinyin() < rhs.getPinyin() ? -1 : 0;
            }
        });
    }

    public String readAsset(String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        //得到资源中的asset数据流
        try {
            AssetManager assetManager = getAssets();
            // try-with-resources closes the reader and the asset stream even when readLine throws.
            try (BufferedReader in = new BufferedReader(
                    new InputStreamReader(assetManager.open(fileName)))) {
                String line ;
                while ((line = in.readLine()) != null) {
                    // Lines are joined with no separator. On an IOException the method returns
                    // whatever was read up to that point, which may be an empty string.
                    stringBuilder.append(line);
                }
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return stringBuilder.toString();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The cast makes putExtra pick its Parcelable or Serializable overload, so City has to be
        // one of those types.
        intent.putExtra(cityExtraKey, (City) cityList.getItemAtPosition(position));
        // The caller has to check for result code 260 rather than RESULT_OK.
        setResult(260, intent);
        finish();
    }
}
