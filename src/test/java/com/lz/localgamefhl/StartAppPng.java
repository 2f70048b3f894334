package com.lz.localgamefhl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.lz.localgamefhl.activity.IndexActivity;

import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The start with native graphics (x86_64 only): also saves target/screenshots/start.png. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppPng extends StartApp {

    @Override
    protected void picture(IndexActivity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // a finished fade keeps its animation on the gone splash, and native drawing ignores its alpha
        activity.findViewById(R.id.ll_splashad).clearAnimation();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/start.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file.getAbsolutePath());
    }
}
