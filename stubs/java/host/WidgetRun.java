/*
 * The start: plays the launcher and the system for the widget in its host (Robolectric). It serves
 * a forecast file through the stand-in server (-Dforecast=FILE, stubs/forecast.xml by default),
 * points weather_url at it, turns auto-sync on, places the widget, runs what the widget starts,
 * prints what the widget shows and saves it as target/widget.png. Kept out of the test run.
 */
package host;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinedor.weather.widget.R;
import com.brinedor.weather.widget.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class WidgetRun {
    @Test
    public void run() throws Exception {
        Path forecast = Paths.get(System.getProperty("forecast", "stubs/forecast.xml")).toAbsolutePath();
        try (ForecastServer server = new ForecastServer(forecast.getParent())) {
            PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "weather_url",
                    server.url(forecast.getFileName().toString()));
            ContentResolver.setMasterSyncAutomatically(true);
            SystemHost host = new SystemHost();
            int widgetId = host.placeWidget();
            host.runServices();

            View widget = host.widgetView(widgetId);
            System.out.println("city:        " + text(widget, R.id.city));
            System.out.println("description: " + text(widget, R.id.weather_des));
            System.out.println("max/min:     " + text(widget, R.id.max_min));
            ViewGroup rows = widget.findViewById(R.id.linearLayout);
            for (int i = 0; i < rows.getChildCount(); i++) {
                System.out.println("forecast:    " + text(rows.getChildAt(i), R.id.item_week) + " "
                        + text(rows.getChildAt(i), R.id.item_temp));
            }

            float density = widget.getResources().getDisplayMetrics().density;
            int width = (int) (320 * density), height = (int) (200 * density);
            widget.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            widget.layout(0, 0, width, height);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            widget.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream("target/widget.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("saved target/widget.png");
        }
    }

    private static CharSequence text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText();
    }
}
