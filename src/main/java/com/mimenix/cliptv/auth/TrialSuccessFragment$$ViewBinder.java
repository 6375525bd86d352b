/*
 * Attaches a debouncing click listener to one view that calls tryOneMonth on TrialSuccessFragment;
 * unbind has nothing to clear because no field holds a view.
 */
package com.mimenix.cliptv.auth;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class TrialSuccessFragment$$ViewBinder<T extends com.mimenix.cliptv.auth.TrialSuccessFragment> implements ButterKnife.ViewBinder<T>{

public void bind(final ButterKnife.Finder finder,final T target,Object source){

View view;

view = (View)finder.findRequiredView(source,2131886407,"method \'tryOneMonth\'");
view.setOnClickListener(new DebouncingOnClickListener(){


public void doClick(View p0){
target.tryOneMonth();
}
});
}

public void unbind(T target){

}
}
