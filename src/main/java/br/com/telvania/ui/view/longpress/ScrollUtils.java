/*
 * Holds the scroll containers registered for the long-press menu. While the menu is open,
 * disableScrolls gives each one a touch listener that forwards events to the overlay and returns
 * its result, so the list does not scroll under the finger. A container registered twice is stored
 * twice.
 */
package br.com.telvania.ui.view.longpress;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.util.ArrayList;

public class ScrollUtils {

    ArrayList<ViewGroup> scrollContainers = new ArrayList<>();

    public ScrollUtils(){}

    void addScrollable(ScrollView scrollView){
        scrollContainers.add(scrollView);
    }

    void addScrollable(RecyclerView recyclerView){
        scrollContainers.add(recyclerView);
    }

    void disableScrolls(final LongPressOverlay target){
        for(ViewGroup viewGroup : scrollContainers){
            viewGroup.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return target.dispatchTouchEvent(event);
                }
            });
        }
    }

    void enableScrolls(){
        for(ViewGroup viewGroup : scrollContainers){
            // Setting the listener to null also drops any touch listener the container had before
            // disableScrolls.
            viewGroup.setOnTouchListener(null);
        }
    }


}
