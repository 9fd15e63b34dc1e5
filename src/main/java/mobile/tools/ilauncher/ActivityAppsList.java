package mobile.tools.ilauncher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import org.askerov.dynamicgrid.DynamicGridView;

/**
 * The app picker that a home page's not-found dialog opens: HomeActivity.apps in a grid. A tap
 * returns the tapped app's package under EXTRA_PACKAGE and closes; a long press starts edit mode,
 * whose crosses open the uninstall screen.
 */
public class ActivityAppsList extends Activity {

	public static final String EXTRA_PACKAGE = "packageName";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final DynamicGridView gridView = new DynamicGridView(this);
		gridView.setNumColumns(4);
		final DynamicGridAdapter adapter = new DynamicGridAdapter(this, HomeActivity.apps, 4, gridView, 4);
		gridView.setAdapter(adapter);
		setContentView(gridView);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setResult(RESULT_OK, new Intent().putExtra(EXTRA_PACKAGE, HomeActivity.apps.get(position).packageName.toString()));
				finish();
			}
		});
		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				gridView.startEditMode();
				adapter.isEditable = true;
				adapter.notifyDataSetChanged();
				return true;
			}
		});
	}
}
