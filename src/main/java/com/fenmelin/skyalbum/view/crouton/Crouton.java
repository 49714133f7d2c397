/*
 * Shows a short message as a coloured bar inside an Activity's layout and removes it after the
 * Style's duration. show() builds a TextView, inserts it into the chosen view group and schedules
 * hide(). sShowing tracks the bars currently shown, so cancelAllCroutons can remove them early.
 * Every call touches views, so it belongs on the UI thread.
 */
package com.fenmelin.skyalbum.view.crouton;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A notice shown as a bar at the top of a view group of an Activity for the time its Style sets.
 */
public class Crouton {

    /**
     * Shared across activities; show() adds a Crouton here and hide() removes it.
     */
    private static final List<Crouton> sShowing = new ArrayList<Crouton>();

    private final Activity activity;
    private final CharSequence text;
    private final Style style;
    private final int viewGroupResId;
    private TextView view;

    private Crouton(Activity activity, CharSequence text, Style style, int viewGroupResId) {
        this.activity = activity;
        this.text = text;
        this.style = style;
        this.viewGroupResId = viewGroupResId;
    }

    /** viewGroupResId names the view group that shows the bar; without one, the content view does. */
    public static Crouton makeText(Activity activity, CharSequence text, Style style, int viewGroupResId) {
        return new Crouton(activity, text, style, viewGroupResId);
    }

    public static Crouton makeText(Activity activity, int textResourceId, Style style, int viewGroupResId) {
        return makeText(activity, activity.getText(textResourceId), style, viewGroupResId);
    }

    public void show() {
        // Falls back to the window's content view when no id is given or the activity has no view
        // with that id.
        ViewGroup parent = viewGroupResId != 0 ? (ViewGroup) activity.findViewById(viewGroupResId) : null;
        if (parent == null) {
            parent = (ViewGroup) activity.findViewById(android.R.id.content);
        }
        int pad = (int) (10 * activity.getResources().getDisplayMetrics().density);
        view = new TextView(activity);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setPadding(pad, pad, pad, pad);
        view.setBackgroundColor(style.backgroundColor);
        // In a LinearLayout, index 0 puts the bar above the other children; elsewhere, -1 appends
        // it, which in a frame layout draws it on top.
        parent.addView(view, parent instanceof LinearLayout ? 0 : -1,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        sShowing.add(this);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                hide();
            }
        }, style.durationInMilliseconds);
    }

    private void hide() {
        // The delayed hide still runs after cancelAllCroutons has removed the bar; this check
        // makes that second call do nothing.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        sShowing.remove(this);
    }

    public static void cancelAllCroutons() {
        // Iterates over a copy because hide() removes entries from sShowing.
        for (Crouton crouton : new ArrayList<Crouton>(sShowing)) {
            crouton.hide();
        }
    }
}
