/*
 * Puts a tap-to-clear icon in the right compound-drawable slot of an EditText. updateClearIcon
 * decides after each text change and focus change whether the icon belongs there, and keeps the
 * other three drawables as they are. onTouchEvent treats touches inside that slot's strip as a
 * clear instead of normal editing. The icon is kept in a field so it can be put back after the
 * slot is emptied.
 */
package com.sylarix.module.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.sylarix.module.R;

/**
 * EditText with a clear icon on the right, shown while it has focus and text. Tapping the icon
 * empties the field. A drawableRight set in the layout is used as the icon.
 */
public class ClearEditText extends EditText {
    private Drawable clearDrawable;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 2 is the right drawable. It is read before updateClearIcon first runs, because
        // that call empties the slot while the field is unfocused or empty.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(R.drawable.ic_module_edit_clear);
        }
        // setCompoundDrawables uses these bounds as given, so without them the icon would draw at
        // no size.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    private void updateClearIcon() {
        Drawable[] drawables = getCompoundDrawables();
        boolean show = isFocused() && length() > 0;
        // Only the right slot changes, so left, top and bottom drawables from the layout stay.
        setCompoundDrawables(drawables[0], drawables[1], show ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The strip runs from the inner edge of the right drawable to the start of the right
        // padding, which covers the icon and its drawable padding.
        if (getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight()
                && event.getX() <= getWidth() - getPaddingRight()) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setText("");
            }
            // Every event in the strip is consumed, so touches there never reach the text. Only
            // ACTION_UP clears the field, and the text watcher then hides the icon.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
