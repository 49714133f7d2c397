/*
 * Renders an array of code characters into a bitmap and shows it as this view's image. Each
 * character gets a random colour and tilt, and random lines are drawn over them.
 */
package com.fenmelin.skyalbum.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.ImageView;

import java.util.Random;

/**
 * Shows an image verification code: each character in its own colour and tilt, over noise lines.
 */
public class ValidateImageView extends ImageView {

    private final Random mRandom = new Random();

    public ValidateImageView(Context context) {
        super(context);
    }

    /** Draws the given characters (null entries are left blank) and shows the picture. */
    public void getValidataAndSetImage(String[] codes) {
        float density = getResources().getDisplayMetrics().density;
        int cell = (int) (30 * density), height = (int) (40 * density);
        // One 30dp cell per entry, 40dp high: four entries at density 2 give 240 by 80 px. The
        // array must be non-empty, because createBitmap rejects a zero width.
        Bitmap bitmap = Bitmap.createBitmap(cell * codes.length, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(26 * density);
        paint.setFakeBoldText(true);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < codes.length; i++) {
            if (codes[i] == null) {
                continue;
            }
            // Each channel stays below 160, so every character is dark enough to read on the white
            // ground.
            paint.setColor(Color.rgb(mRandom.nextInt(160), mRandom.nextInt(160), mRandom.nextInt(160)));
            float x = cell * i + cell / 2f, y = height * 0.7f;
            canvas.save();
            // Tilts the character between -20 and 19 degrees about its own baseline centre; save
            // and restore keep one tilt from adding to the next.
            canvas.rotate(mRandom.nextInt(40) - 20, x, y);
            canvas.drawText(codes[i], x, y, paint);
            canvas.restore();
        }
        paint.setStrokeWidth(density);
        for (int i = 0; i < 4; i++) {
            paint.setColor(Color.rgb(mRandom.nextInt(256), mRandom.nextInt(256), mRandom.nextInt(256)));
            canvas.drawLine(mRandom.nextInt(bitmap.getWidth()), mRandom.nextInt(height),
                    mRandom.nextInt(bitmap.getWidth()), mRandom.nextInt(height), paint);
        }
        setImageBitmap(bitmap);
    }
}
