/*
 * Gives each grid item half the gap on every side.
 */
package com.example.yinleme.zhuanzhuandashi.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Equal gaps of the given size around the items of a grid. */
public class RecycleGridDivider extends RecyclerView.ItemDecoration {
    private final int space;

    public RecycleGridDivider(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Neighbours add up to the full gap and outer edges get half; an odd space loses a pixel:
        // 5 gives 2 per side, so 4 between items.
        outRect.set(space / 2, space / 2, space / 2, space / 2);
    }
}
