/*
 * Adapts a list of AppDetail entries to tiles in a draggable dynamic grid, each tile showing the
 * app's name, its icon and a cross image. getView inflates a new tile or reuses a recycled one,
 * rebinds its ViewHolder to the app at that position, and shows the cross while isEditable is set.
 * Tapping the cross while the grid is in edit mode ends edit mode, opens the system uninstall
 * prompt for that package and hides the crosses again.
 */
package mobile.tools.ilauncher;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.askerov.dynamicgrid.BaseDynamicGridAdapter;
import org.askerov.dynamicgrid.DynamicGridView;

public class DynamicGridAdapter extends BaseDynamicGridAdapter {

	/**
	 * The same list object that is handed to the base adapter, read by position in getView and in
	 * the cross listener.
	 */
	ArrayList<AppDetail> appDetails;
	Context context;
	int columnCount;
	DynamicGridView gridView;
	/**
	 * Public switch read on each getView; a cross tap that opens the uninstall prompt clears it.
	 */
	public boolean isEditable = false;

	public DynamicGridAdapter(Context context, List<?> items, int columnCount,
			DynamicGridView gridView, int column) {
		super(context, items, columnCount);
		appDetails = (ArrayList<AppDetail>) items;
		this.context = context;
		this.gridView = gridView;
		// The base class gets columnCount, while this field, used only for the padding rule below,
		// is set from column.
		this.columnCount = column;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.item_grid, null);
			holder = new ViewHolder(convertView, appDetails.get(position));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// a recycled view must show the app at its new position
			holder.app = appDetails.get(position);
		}
		holder.bind();

		if (isEditable)
			holder.imageCross.setVisibility(View.VISIBLE);
		else
			holder.imageCross.setVisibility(View.INVISIBLE);

		if (columnCount == 0 || columnCount == 1)
			holder.image.setPadding(0, 0, 0, 0);

		holder.imageCross.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Acts only while the grid is in edit mode, and uses the position captured when
				// this tile was last bound.
				if (gridView.isEditMode()) {
					gridView.stopEditMode();
					try {
						context.startActivity(new Intent(Intent.ACTION_DELETE,
								Uri.parse("package:"
										+ appDetails.get(position).packageName)));
						isEditable = false;
						notifyDataSetChanged();
					} catch (Exception e) {
						Toast.makeText(context, "App not found ",
								Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				}
			}
		});

		return convertView;
	}

	private class ViewHolder {
		private TextView titleText;
		private ImageView image, imageCross;
		private AppDetail app;

		private ViewHolder(View view, AppDetail app) {
			titleText = (TextView) view.findViewById(R.id.item_title);
			image = (ImageView) view.findViewById(R.id.item_img);
			imageCross = (ImageView) view.findViewById(R.id.imageCross);
			this.app = app;
		}

		void bind() {
			titleText.setText(app.appName.toString());
			image.setImageDrawable(app.icon);
		}
	}
}
