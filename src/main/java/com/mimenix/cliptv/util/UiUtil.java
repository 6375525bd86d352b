/*
 * Helpers for focus and layout on list and picker views. The focus helpers defer their work
 * through a Handler on the calling thread's Looper so that the RecyclerView can lay out the target
 * row first. A row that is still unbound or off screen is skipped without error.
 * scrollAndFocusToPosition scrolls first and focuses later, while the focusToPosition methods only
 * focus, and with a child id they also smooth-scroll. The remaining helpers log screen density,
 * swap text colors on focus, step a NumberPicker through a non-public method and offset ids.
 */
package com.mimenix.cliptv.util;

import android.content.Context;
import android.os.Handler;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.vn.mimenix.widget.RecyclerViewWrapper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class UiUtil {

    public static void detectScreen(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        Log.e("density", density + "");
    }

    /**
     * focusedColorId and unfocusedColorId are color resource ids: focusedColorId while focused, unfocusedColorId otherwise.
     */
    public static void changeTextFocus(TextView tv, boolean hasFocus, int focusedColorId, int unfocusedColorId) {
        if(hasFocus){
            tv.setTextColor(tv.getResources().getColor(focusedColorId));
        }else {
            tv.setTextColor(tv.getResources().getColor(unfocusedColorId));
        }
    }

    public static void changeValueByOne(NumberPicker picker, boolean increment) {
        try {
            // getDeclaredMethod looks only at the picker's exact runtime class, so a NumberPicker
            // subclass that does not redeclare it throws NoSuchMethodException. Every failure is
            // printed and the value stays unchanged.
            Method method = picker.getClass().getDeclaredMethod(
                    "changeValueByOne", boolean.class);
            // setAccessible is needed to call a non-public method.
            method.setAccessible(true);
            method.invoke(picker, increment);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    public static void focusToPosition(final RecyclerViewWrapper recyclerViewWrapper, final int position) {
        focusToPosition(recyclerViewWrapper.getRecyclerView(), position);
    }

    public static void focusToPosition(final RecyclerView recyclerView, final int position) {
        // Focuses the row itself, child id 0, after 200 ms.
        focusToPositionChild(recyclerView, position, 0, 200);
    }

    public static void focusToPositionChild(final RecyclerView recyclerView, final int position, final int childId, int time) {
        new Handler().postDelayed(new Runnable() {
                                                 @Override
                                                 public void run() {
                                                     // findViewByPosition returns only rows that are
                                                     // attached, so a position still off screen after the
                                                     // delay gets no focus.
                                                     View viewItem = recyclerView.getLayoutManager().findViewByPosition(position);
                                                     if (viewItem != null) {
                                                         // A child id of 0 means the whole row. Any other id
                                                         // targets a view inside the row, which is focused if
                                                         // found, and the list then smooth-scrolls to the
                                                         // position even when that child was missing.
                                                         if (childId == 0) {
                                                             viewItem.requestFocus();
                                                         } else {
                                                             View childView = viewItem.findViewById(childId);
                                                             if (childView != null) {
                                                                 childView.requestFocus();
                                                             }
                                                             recyclerView.getLayoutManager().smoothScrollToPosition(recyclerView, null, position);
                                                         }
                                                     }
                                                 }
                                             }

                , time);
    }

    public static void scrollAndFocusToPosition(final RecyclerViewWrapper recyclerViewWrapper, final int position) {

        // Keeps the target row at the current first row's offset inside the padding. For example,
        // a first child top of 40 with a top padding of 16 gives 24, so the target lands where the
        // first row sat. The layout manager must be a LinearLayoutManager for the cast below.
        View startView = recyclerViewWrapper.getRecyclerView().getChildAt(0);
        int top = 0;

        if (startView != null) {
            top = startView.getTop() - recyclerViewWrapper.getRecyclerView().getPaddingTop();
        }

        ((LinearLayoutManager) recyclerViewWrapper.getRecyclerView().getLayoutManager()).scrollToPositionWithOffset(position, top);

        (new Handler()).postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        // The 500 ms delay gives the scroll time to bind the target row before it
                        // is looked up; if the row is still missing, no focus is requested.
                        View viewItem = recyclerViewWrapper.getRecyclerView().getLayoutManager().findViewByPosition(position);

                        if (viewItem != null) {
                            viewItem.requestFocus();
                        }
                    }
                }

                , 500);
    }

    public static int generateId(int pos) {
        // Moves a position into a separate id range: position 5 gives 10000005.
        return 10000000 + pos;
    }
}
