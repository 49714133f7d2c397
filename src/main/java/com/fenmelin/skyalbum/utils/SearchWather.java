package com.fenmelin.skyalbum.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.fenmelin.skyalbum.R;

/**
 * Filters what is typed into an EditText. Type 3 keeps letters, digits and Chinese characters
 * only (names, passwords); type 4 keeps any text but drops emoji and other characters outside the
 * Basic Multilingual Plane. After each change it calls HintLin.hint(), or sets the given button's
 * background to the "next step" look once the text has at least minLength characters.
 */
public class SearchWather implements TextWatcher {

    public interface HintLin {
        void hint();
    }

    public static final int TYPE_NAME = 3;
    public static final int TYPE_TEXT = 4;

    private final EditText editText;
    private final int type;
    private HintLin hintLin;
    private int minLength;
    private View button;
    private Context context;

    public SearchWather(EditText editText, int type) {
        this.editText = editText;
        this.type = type;
    }

    public SearchWather(EditText editText, int type, HintLin hintLin) {
        this(editText, type);
        this.hintLin = hintLin;
    }

    public SearchWather(EditText editText, int type, int minLength, View button, Context context) {
        this(editText, type);
        this.minLength = minLength;
        this.button = button;
        this.context = context;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        String filtered = filter(text);
        if (!filtered.equals(text)) {
            // Setting the text calls this watcher again with the filtered text.
            editText.setText(filtered);
            editText.setSelection(filtered.length());
            return;
        }
        if (button != null) {
            button.setBackgroundDrawable(context.getResources().getDrawable(text.length() >= minLength
                    ? R.drawable.select_user_next_step : R.drawable.user_next_step_noclick));
        }
        if (hintLin != null) {
            hintLin.hint();
        }
    }

    private String filter(String text) {
        if (type == TYPE_NAME) {
            return text.replaceAll("[^a-zA-Z0-9\u4E00-\u9FA5]", "");
        }
        if (type == TYPE_TEXT) {
            StringBuilder sb = new StringBuilder(text.length());
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                if (!Character.isSurrogate(c)) {
                    sb.append(c);
                }
            }
            return sb.toString();
        }
        return text;
    }
}
