/*
 * Base list adapter over dataList whose subclasses supply a layout, a holder factory and a row
 * filler. getView inflates only when no recycled view is offered, gets a holder from bindView,
 * lets Butter Knife fill it and stores it as the view's tag; every call then passes holder, item
 * and position to loadView. Each mutator notifies observers so the list redraws.
 */
package kr.pelvara.speakfor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.ButterKnife;

import com.google.common.collect.Lists;

import java.util.List;

public abstract class SpeakForBaseAdapter<D,H> extends BaseAdapter {

    protected List<H> holderReference = Lists.newArrayList();
    protected List<D> dataList = Lists.newArrayList();
    protected Context context;

    public SpeakForBaseAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public D getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when items are added or removed.
        return position;
    }
    public abstract int getLayoutResource();
    public abstract H bindView(View row, int position);
    public abstract void loadView(H holder , D item, int position);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        H holder;
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(getLayoutResource(), null);
            holder = bindView(convertView ,position);
            ButterKnife.bind(holder, convertView);
            convertView.setTag(holder);
            holderReference.add(holder);
        }else {
            // Holds because each view inflated here gets its holder as tag.
            holder = (H) convertView.getTag();
        }
        loadView(holder, getItem(position), position);
        return convertView;
    }

    public void clear() {
        dataList.clear();
        notifyDataSetChanged();
    }


    public void addAll(List<D> dataList) {
        this.dataList.addAll(dataList);
        notifyDataSetChanged();
    }

    public void add(D data) {
        this.dataList.add(data);
        notifyDataSetChanged();
    }

    public void setDataList(List<D> dataList) {
        // Stores the caller's list itself, not a copy.
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public List<D> getDataList() {
        return Lists.newArrayList(this.dataList);
    }

    public void remove(D data) {
        // Drops only the first equal element; notifies even when nothing was removed.
        this.dataList.remove(data);
        notifyDataSetChanged();
    }

    protected Context getContext() {
        return this.context;
    }
}
