package ixtevio.callerid.location.gps.transparentscreen.splashexit.adapter;

import android.content.Context;

import java.util.ArrayList;

import ixtevio.callerid.location.gps.transparentscreen.splashexit.model.AppList;

/**
 * The thank-you dialog's grid: the same items as the exit screen's grid.
 */
public class AppListAdapterShare extends AppListAdapter {

    public AppListAdapterShare(Context context, ArrayList<AppList> appLists) {
        super(context, appLists);
    }
}
