package ixtevio.callerid.location.gps.transparentscreen.splashexit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import ixtevio.callerid.location.gps.transparentscreen.R;
import ixtevio.callerid.location.gps.transparentscreen.splashexit.model.AppList;

/**
 * One row of promoted apps on the first screen, shown by a TwoWayGridView; SkipActivity opens the
 * tapped app. The two flags are taken as SkipActivity passes them and change nothing here.
 */
public class AppListAdapterSkip extends BaseAdapter {

    private final Context context;
    private final ArrayList<AppList> appLists;

    public AppListAdapterSkip(Context context, ArrayList<AppList> appLists, boolean flag1, boolean flag2) {
        this.context = context;
        this.appLists = appLists;
    }

    @Override
    public int getCount() {
        return appLists.size();
    }

    @Override
    public AppList getItem(int position) {
        return appLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_app, parent, false);
        AppListAdapter.showApp(view, getItem(position));
        return view;
    }
}
