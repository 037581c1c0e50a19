/*
 * A ListView adapter for a city list with sticky section headers. It keeps its own list, which
 * setCities replaces wholesale. Both the row and header views cache their holder in the recycled
 * view's tag. Headers group rows by the value of getPinyin, and each header shows that value as
 * text.
 */
package com.telletec.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telletec.app.R;
import com.telletec.app.bean.City;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class CityAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    private Context context;
    private List<City> cities;

    public CityAdapter(Context context) {
        this.context = context;
        // Starts empty, so getCount returns 0 until setCities is called.
        cities = new ArrayList<City>();
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay attached to a city across setCities.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityViewHolder holder = null;
        // A recycled convertView already carries its CityViewHolder in the tag, so only new views
        // are inflated and looked up.
        if (convertView == null) {
            holder = new CityViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_city, null);
            holder.cityName = (TextView) convertView.findViewById(R.id.city_item_name);
            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }

        holder.cityName.setText(cities.get(position).getCity());
        return convertView;
    }

    class CityViewHolder {
        public TextView cityName;
    }

    public void setCities(List<City> cities) {
        // The caller's cities are copied into the adapter's own list, so later changes to the
        // caller's list only show after another setCities call.
        this.cities.clear();
        this.cities.addAll(cities);
        notifyDataSetChanged();
    }

    class CityHeadViewHolder {
        public TextView letter;
    }

    @Override
    public long getHeaderId(int position) {
        // The getPinyin value becomes the header id. The sticky list puts consecutive rows with
        // equal ids under one header, so the cities must be ordered by this value for each section
        // to appear only once.
        return cities.get(position).getPinyin();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        CityHeadViewHolder holder = null;
        if (convertView == null) {
            holder = new CityHeadViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_city_head, null);
            holder.letter = (TextView) convertView.findViewById(R.id.city_item_letter);
            convertView.setTag(holder);
        } else {
            holder = (CityHeadViewHolder) convertView.getTag();
        }

        // The header text is the same value used as the header id, turned into text with
        // String.valueOf.
        holder.letter.setText(String.valueOf(cities.get(position).getPinyin()));
        return convertView;
    }
}
