/*
 * Wires TrialExistFragment's two buttons to its yesClick and cancelClick methods through
 * ButterKnife, using DebouncingOnClickListener so a burst of taps calls the method once.
 */
package com.mimenix.cliptv.auth;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class TrialExistFragment$$ViewBinder<T extends com.mimenix.cliptv.auth.TrialExistFragment> implements ButterKnife.ViewBinder<T>{

public void bind(final ButterKnife.Finder finder,final T target,Object source){

View view;

view = (View)finder.findRequiredView(source,2131886585,"method \'yesClick\'");
view.setOnClickListener(new DebouncingOnClickListener(){


public void doClick(View p0){
target.yesClick();
}
});
view = (View)finder.findRequiredView(source,2131886586,"method \'cancelClick\'");
view.setOnClickListener(new DebouncingOnClickListener(){


public void doClick(View p0){
target.cancelClick();
}
});
}

/**
 * Nothing is cleared here because no view is stored in a field; only listeners were attached.
 */
public void unbind(T target){

}
}
