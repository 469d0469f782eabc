/*
 * Launches through AppDriver and waits until the home screen shows a Fresco SimpleDraweeView, so
 * the output is taken after home data appears; then prints each shown view as tab-separated class,
 * resource entry name and text, and draws the decor view into a bitmap of the same size.
 */
package tw.com.dalbevik.buy4u;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): launches the app under Robolectric, its host here, against the replacement server,
 * prints the visible views of MainActivity and writes a PNG of its screen to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity main = AppDriver.start();
        AppDriver.waitFor("home data", () -> !AppDriver.views(main, v -> v instanceof com.facebook.drawee.view.SimpleDraweeView && v.isShown()).isEmpty());
        View root = main.getWindow().getDecorView();
        for (View v : AppDriver.views(main, View::isShown)) {
            // Views without an id report View.NO_ID (-1), so only positive ids are looked up and
            // the rest print "-".
            String id = v.getId() > 0 ? main.getResources().getResourceEntryName(v.getId()) : "-";
            String text = v instanceof TextView ? ((TextView) v).getText().toString() : "";
            System.out.println(v.getClass().getName() + "\t" + id + "\t" + text);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Resolved against the working directory; the target folder must exist, or
        // FileOutputStream throws FileNotFoundException.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
    }
}
