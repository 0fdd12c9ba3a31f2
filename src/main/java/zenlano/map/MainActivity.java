/*
 * Shows the layout that holds an SHMapView and passes the activity's resume and pause on to it. It
 * also calls the map view's onFinish before the activity finishes.
 */
package zenlano.map;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity {

	private SHMapView sh_map_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		sh_map_view = (SHMapView) findViewById(R.id.sh_map_view);
	}

	@Override
	protected void onResume() {
		super.onResume();
		sh_map_view.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		sh_map_view.onPause();
	}
	
	@Override
	public void finish() {
		sh_map_view.onFinish();
		super.finish();
	}
}
