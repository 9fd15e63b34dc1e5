/*
 * Shows a list of AppList entries as RecyclerView rows, with one of two row layouts picked by the
 * exit-mode flag given at construction. Each row gets the entry's name and an icon that Glide
 * loads from the entry's image string. A tap on the row opens the entry's URL through an
 * ACTION_VIEW intent, and resetAppList swaps the contents in place and has the view rebind.
 */
package mobile.tools.ilauncher.splashexit.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import mobile.tools.ilauncher.R;
import mobile.tools.ilauncher.splashexit.model.AppList;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.ViewHolder> {

    /**
     * The constructor replaces this empty list with the caller's list, keeping that reference
     * without copying it.
     */
    ArrayList<AppList> appList=new ArrayList<>();
    /**
     * Holds only the last row inflated; each ViewHolder keeps its own view.
     */
    View inflatedView;

    LayoutInflater inflater;
    Context context;
    boolean isExitMode;

    public AppListAdapter(Context context, ArrayList<AppList> appList,boolean isExitMode) {

        this.context = context;
        this.appList = appList;
        this.inflater =  LayoutInflater.from(context);
        this.isExitMode = isExitMode;
    }

    @Override
    public int getItemCount() {
        return appList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.nameView.setText(appList.get(position).getAppName());

        // The launcher icon shows while the image loads, and centerCrop fills the icon view.
        Glide.with(context).load(appList.get(position).getAppImage())
                .centerCrop()
                .placeholder(R.mipmap.ic_launcher)
                .into(holder.iconView);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The flag is set only in the constructor, so every row of one adapter uses the same
        // layout. Both layouts need views with the ids txtName, ivApp and llAppItem, since the
        // holder looks up all three.
        if (isExitMode)
            inflatedView =inflater.inflate(R.layout.app_list_item_exit,parent,false);
        else
            inflatedView =inflater.inflate(R.layout.app_list_item,parent,false);

        return new ViewHolder(inflatedView);
    }

    public void resetAppList(ArrayList<AppList> appLists){
        // The held list is the caller's own, so the caller sees this change. Passing that same
        // list here would leave it empty, because clear runs before addAll.
        this.appList.clear();
        this.appList.addAll(appLists);
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        ImageView iconView;
        LinearLayout itemLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            nameView = (TextView)itemView.findViewById(R.id.txtName);
            iconView = (ImageView) itemView.findViewById(R.id.ivApp);
            itemLayout = (LinearLayout)itemView.findViewById(R.id.llAppItem);
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // While a data change is pending the row has no position, and the tap is dropped.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // The position is read at tap time, so a row that has moved since binding
                    // still opens its current entry's URL.
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(appList.get(getAdapterPosition()).getAppUrl())));
                    }
                    catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "You don't have Google Play installed",Toast.LENGTH_LONG).show();
                    }
                }
            });

        }
    }
}
