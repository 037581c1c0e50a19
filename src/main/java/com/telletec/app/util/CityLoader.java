/*
 * Looks up a city's display name by id in a list read from the city.json asset. The list is parsed
 * with Gson, sorted by the uppercased first letter of each name's pinyin, and kept in the static
 * cities field. queryCityName answers at once when that field is filled and otherwise starts a
 * thread that loads the list and then calls back.
 */
package com.telletec.app.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telletec.app.bean.City;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CityLoader {
    /**
     * Null until a loader thread assigns it; every later query reads this shared list.
     */
    public static List<City> cities;

    public interface Callback {
        void onResult(String cityName);
    }

    //异步查询
    public static void queryCityName(final Context context, final String province_id, final String city_id, Callback callback) {
        // A null callback makes the query do nothing, not even a load.
        if (callback != null) {
            if (cities == null) {
                // Two queries made before the first load finishes each start their own thread and
                // parse the asset again.
                loadCityNameAsync(context, province_id, city_id, callback);
            } else {
                callback.onResult(findCityName(cities, province_id, city_id));
            }
        }
    }

    public static void loadCityNameAsync(final Context context, final String province_id, final String city_id, final Callback callback) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                String content = readAsset("city.json", context);
                cities = parseCities(content);
                sortByPinyin(cities);
                // The callback runs on this background thread, not the caller's, so UI work inside
                // it needs its own switch to the main thread.
                callback.onResult(findCityName(cities, province_id, city_id));
            }
        };
        thread.start();
    }

    private static List<City> parseCities(String json) {
        Type listType = new TypeToken<List<City>>() {
        }.getType();
        Gson gson = new Gson();
        return gson.fromJson(json, listType);
    }

    /**
     * Matches on city id alone; province_id only has to be non-empty. A null list, an empty id or
     * no match gives an empty string.
     */
    public static String findCityName(List<City> cities, String province_id, String city_id) {
        if (cities == null || TextUtils.isEmpty(province_id) || TextUtils.isEmpty(city_id)) {
            return "";
        }
        for (City city : cities) {
            if (city_id.equals(city.getId())) {
                return city.getCity();
            }
        }
        return "";
    }

    public static String readAsset(String fileName, Context context) {
        StringBuilder sb = new StringBuilder();
        AssetManager am = context.getAssets();
        // Lines are appended without their line breaks, which JSON tolerates; on an IOException
        // the text read so far, possibly empty, is returned.
        try (BufferedReader br = new BufferedReader(new InputStreamReader(am.open(fileName)))) {
            while (true) {
                String line = br.readLine();
                if (line == null) {
                    break;
                } else {
                    sb.append(line);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    private static void sortByPinyin(List<City> cities) {
        for (City city : cities) {
            // Only the first letter of the first pinyin combination is kept, uppercased, as the
            // sort key.
            city.setPinyin(PinyinUtils.toPinyin(city.getCity()).toUpperCase().charAt(0));
        }
        // Collections.sort is stable, so cities sharing an initial keep their order from the file.
        Collections.sort(cities, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareCities((City) o1, (City) o2);
            }

            public int compareCities(City o1, City o2) {
                if (o1.getPinyin() > o2.getPinyin()) {
                    return 1;
                } else if (o1.getPinyin() < o2.getPinyin()) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
    }
}
