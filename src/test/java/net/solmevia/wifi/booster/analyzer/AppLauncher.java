/*
 * Sets everything the app reads from the Wi-Fi side through WifiDevice before the activity is
 * built, because setup runs resume, which checks the location permission and starts the scan loop
 * at once. After the clock moves, the decor view is read twice: once for its texts and once drawn
 * into an ARGB bitmap saved as PNG.
 */
package net.solmevia.wifi.booster.analyzer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.wifi.ScanResult;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app with Robolectric as its host (README: mvn -B test -Dtest=AppLauncher): gives the
 * Wi-Fi stand-in the networks of stubs/networks.txt (or -Dnetworks=FILE), connected to the first,
 * lets a few scans run, prints the texts the screen shows and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void run() throws Exception {
        // The list must hold at least one network, since the first one becomes the connection.
        List<ScanResult> networks = WifiDevice.load(System.getProperty("networks", "stubs/networks.txt"));
        WifiDevice.scanFinds(networks);
        WifiDevice.connectTo(networks.get(0));
        WifiDevice.grantLocation();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Four scans, 700 ms apart.
        WifiDevice.letTimePass(4 * 700);

        View screen = activity.getWindow().getDecorView();
        System.out.println("The screen shows:");
        for (String text : WifiDevice.texts(screen)) {
            System.out.println("  " + text);
        }
        // The qualifiers give the window its size, so the decor view has a nonzero width and
        // height for the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        // The path is relative to the working directory and its folder must exist. PNG is
        // lossless, so the quality argument of 100 has no effect.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
    }
}
