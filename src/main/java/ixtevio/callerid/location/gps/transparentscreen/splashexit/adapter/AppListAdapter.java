/*
 * Binds a list of AppList items to RecyclerView rows inflated from item_app. Each bind fills the
 * name and icon through showApp and sets a tap that opens the app's link with ACTION_VIEW. showApp
 * is static and package-visible so that AppListAdapterSkip fills its own views the same way.
 */
package ixtevio.callerid.location.gps.transparentscreen.splashexit.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import ixtevio.callerid.location.gps.transparentscreen.R;
import ixtevio.callerid.location.gps.transparentscreen.splashexit.model.AppList;

/**
 * The exit screen's grid of promoted apps: each shows its icon and name, and a tap opens its link.
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.ViewHolder> {

    private final Context context;
    /**
     * The caller's list itself is kept, not a copy, so getItemCount and each bind read its current
     * size and order.
     */
    private final ArrayList<AppList> appLists;

    public AppListAdapter(Context context, ArrayList<AppList> appLists) {
        this.context = context;
        this.appLists = appLists;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, while parent still
        // supplies the layout params for item_app's root.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // final so the click listener below captures this item; a recycled holder gets a new
        // listener on its next bind, so a tap opens the app that row currently shows.
        final AppList app = appLists.get(position);
        showApp(holder.itemView, app);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The link opens in whatever app handles its scheme; when none does,
                    // startActivity throws ActivityNotFoundException, which is caught below so the
                    // tap only shows a toast.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.getAppUrl())));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return appLists.size();
    }

    /**
     * Puts an app's name and icon on an item_app view.
     */
    static void showApp(View view, AppList app) {
        ((TextView) view.findViewById(R.id.tvName)).setText(app.getAppName());
        // TextUtils.isEmpty is true for both null and "", so an item without "icon" skips the
        // Picasso load entirely.
        if (!TextUtils.isEmpty(app.getAppIcon())) {
            Picasso.with(view.getContext()).load(app.getAppIcon()).into((ImageView) view.findViewById(R.id.ivIcon));
        }
    }

    /**
     * Holds nothing beyond itemView; showApp looks up tvName and ivIcon again on each bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
