/*
 * setList turns each string into a TextView child and keeps it in items. Clicks go through
 * setIndexItemSelected, which stores selectedIndex and recolours every item through refreshItems.
 * onMeasure and onLayout wrap children the same way: they run left to right separated by spacing,
 * and a child that would overflow the inner width starts a new line. getSelectedItemText reads the
 * chosen item's text back.
 */
package com.example.yunmeibao.yunmeibao.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.yunmeibao.yunmeibao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Words laid out in wrapping lines, one of which can be chosen at a time.
 */
public class MultiLineChooseLayout extends ViewGroup {

    /**
     * Kept in the same order as the child views, so one index identifies both.
     */
    private final List<TextView> items = new ArrayList<>();
    private final int spacing;
    /**
     * -1 means nothing is chosen.
     */
    private int selectedIndex = -1;

    public MultiLineChooseLayout(Context context) {
        this(context, null);
    }

    public MultiLineChooseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 10dp, used both between items on a line and between lines.
        spacing = dp(10);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Replaces the words; none is chosen afterwards.
     */
    public void setList(List<String> list) {
        removeAllViews();
        items.clear();
        selectedIndex = -1;
        for (int i = 0; i < list.size(); i++) {
            TextView item = new TextView(getContext());
            item.setText(list.get(i));
            item.setGravity(Gravity.CENTER);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            item.setPadding(dp(16), dp(6), dp(16), dp(6));
            final int index = i;
            // index is a per-item copy of i, so each click reports its own position.
            item.setOnClickListener(v -> setIndexItemSelected(index));
            items.add(item);
            addView(item);
        }
        refreshItems();
    }

    public void setIndexItemSelected(int index) {
        selectedIndex = index;
        refreshItems();
    }

    /**
     * The chosen word, "" while none is chosen.
     */
    public String getSelectedItemText() {
        // Also covers an out-of-range index set through setIndexItemSelected; refreshItems then
        // marks no item as chosen.
        if (selectedIndex < 0 || selectedIndex >= items.size()) {
            return "";
        }
        return items.get(selectedIndex).getText().toString();
    }

    private void refreshItems() {
        for (int i = 0; i < items.size(); i++) {
            TextView item = items.get(i);
            boolean selected = i == selectedIndex;
            item.setSelected(selected);
            // The chosen item gets one pair of text and background colours, and every other item
            // gets the other pair.
            item.setTextColor(ContextCompat.getColor(getContext(), selected ? R.color.white : R.color.aAAAAAA));
            item.setBackgroundColor(ContextCompat.getColor(getContext(), selected ? R.color.text_check : R.color.aE9E9E9));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children may use only the width left inside the padding.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // Under UNSPECIFIED there is no limit, so the measurement keeps every child on a single
        // line.
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int lineWidth = 0;
        int lineHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // Suppose maxWidth is 300 and spacing is 30, with children 120, 100 and 90 wide. 120 +
            // 30 + 100 = 250 stays on the first line. 250 + 30 + 90 = 370 exceeds 300, so 90
            // starts the second line and widest becomes 250.
            if (lineWidth > 0 && bounded && lineWidth + spacing + childWidth > maxWidth) {
                widest = Math.max(widest, lineWidth);
                height += lineHeight + spacing;
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth += (lineWidth > 0 ? spacing : 0) + childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
        }
        // The last line is never closed inside the loop, so it is added here.
        widest = Math.max(widest, lineWidth);
        height += lineHeight;
        // resolveSize honours an EXACTLY or AT_MOST parent constraint over the content size.
        setMeasuredDimension(
                resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The right limit is the laid-out width minus the right padding.
        int maxRight = r - l - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // left already includes the spacing after the previous child. When the laid-out width
            // equals the measured one, this test matches the one in onMeasure. The check left >
            // getPaddingLeft() keeps a child wider than the line on its own line instead of
            // leaving an empty line before it.
            if (left > getPaddingLeft() && left + childWidth > maxRight) {
                left = getPaddingLeft();
                top += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(left, top, left + childWidth, top + childHeight);
            // Moves past the child plus the spacing.
            left += childWidth + spacing;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }
}
