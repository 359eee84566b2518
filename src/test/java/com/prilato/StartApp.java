/*
 * Runs the app from WelcomeActivity through the guide to MainActivity against the stub server, and
 * for each screen prints its visible texts and saves a 1080×1920 PNG under target/screens. It
 * asserts nothing; it is for looking at screens. Native graphics mode lets draw() put real pixels
 * into the bitmap.
 */
package com.prilato;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilato.stubserver.StubServer;
import com.prilato.ui.activity.MainActivity;
import com.prilato.ui.activity.SplashActivity;
import com.prilato.ui.activity.WelcomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (mvn test -Dtest=StartApp): the stub server, then the app from
 * WelcomeActivity; prints each screen's texts and writes its screenshot under target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        // The base URL is printed so the run's output shows which server the app talks to.
        System.out.println("stub server: " + server.baseUrl());
        WelcomeActivity welcome = open(WelcomeActivity.class);
        show(welcome);
        SplashActivity splash = next(welcome, SplashActivity.class);
        show(splash);
        click(splash, R.id.guide);
        MainActivity main = next(splash, MainActivity.class);
        RecyclerView feed = (RecyclerView) main.findViewById(R.id.recycler_view);
        // Waiting for more than one item means server content has arrived before the main
        // screenshot is taken.
        waitUntil(() -> feed.getAdapter().getItemCount() > 1);
        show(main);
    }

    private static void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // No real window sizes the decor view, so it is measured and laid out at an exact
        // 1080×1920 before printing or drawing.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        System.out.println("== " + activity.getClass().getSimpleName());
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The file is named by the activity's simple name, so a rerun overwrites the same
        // screenshot.
        File file = new File("target/screens/" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless; the quality argument of 100 has no effect for it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
    }

    /**
     * Walks the tree depth-first in child order; a view that is not VISIBLE is skipped with its
     * whole subtree.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their non-empty texts are printed as well.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
