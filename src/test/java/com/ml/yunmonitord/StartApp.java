package com.ml.yunmonitord;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.ml.yunmonitord.sql.DB;
import com.ml.yunmonitord.ui.activity.HomeAcitivty;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import vendorserver.DeviceBatchServer;

/**
 * Starts the app under Robolectric with the stand-ins (the device SDK, and the vendor's server
 * for the batch list), as the README says: stores the devices
 * given in -Ddevices (serial:ip:port:user:password:name, comma-separated), opens HomeAcitivty, waits
 * -Dwait milliseconds (default 3000) and writes the screen to -Dscreen (default target/screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @BeforeClass
    public static void startServer() throws Exception {
        DeviceBatchServer.start();
    }

    @Test
    public void start() throws Exception {
        for (String device : System.getProperty("devices", "").split(",")) {
            String[] d = device.split(":");
            if (d.length == 6) {
                DB.getInstance().insterOrUpdataI8HDeviceInfo("0", d[0], d[1], Integer.parseInt(d[2]), d[3], d[4], d[5], 0);
            }
        }
        ActivityController<HomeAcitivty> controller = Robolectric.buildActivity(HomeAcitivty.class).setup();
        final long end = System.currentTimeMillis() + Long.getLong("wait", 3000);
        AppTestSupport.waitFor(() -> System.currentTimeMillis() > end);
        View root = controller.get().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(System.getProperty("screen", "target/screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
