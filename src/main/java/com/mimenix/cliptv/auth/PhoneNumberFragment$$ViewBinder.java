/*
 * Connects PhoneNumberFragment's view fields to its inflated layout through ButterKnife. bind
 * looks up each of the fourteen views by its R.id and stores it in the matching package-private
 * field of the target. unbind sets those same fields back to null. bind must run after the layout
 * exists and before the fragment touches any of these fields.
 */
package com.mimenix.cliptv.auth;

import android.view.View;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;

public class PhoneNumberFragment$$ViewBinder<T extends com.mimenix.cliptv.auth.PhoneNumberFragment> implements ButterKnife.ViewBinder<T>{

public void bind(final ButterKnife.Finder finder,final T target,Object source){

View view;

// findRequiredView throws when the id is missing from source, naming the field with the quoted
// description. castView then casts to the field's declared type, so a TextView, EditText, Button
// or ImageButton mismatch in the layout fails here rather than later.
view = (View)finder.findRequiredView(source,R.id.status,"field \'txtStatus\'");
target.txtStatus=finder.castView(view,R.id.status,"field \'txtStatus\'");
view = (View)finder.findRequiredView(source,R.id.number,"field \'txtNumber\'");
target.txtNumber=finder.castView(view,R.id.number,"field \'txtNumber\'");
view = (View)finder.findRequiredView(source,R.id.next,"field \'btnNext\'");
target.btnNext=finder.castView(view,R.id.next,"field \'btnNext\'");
view = (View)finder.findRequiredView(source,R.id.btn_0,"field \'btn0\'");
target.btn0=finder.castView(view,R.id.btn_0,"field \'btn0\'");
view = (View)finder.findRequiredView(source,R.id.btn_1,"field \'btn1\'");
target.btn1=finder.castView(view,R.id.btn_1,"field \'btn1\'");
view = (View)finder.findRequiredView(source,R.id.btn_2,"field \'btn2\'");
target.btn2=finder.castView(view,R.id.btn_2,"field \'btn2\'");
view = (View)finder.findRequiredView(source,R.id.btn_3,"field \'btn3\'");
target.btn3=finder.castView(view,R.id.btn_3,"field \'btn3\'");
view = (View)finder.findRequiredView(source,R.id.btn_4,"field \'btn4\'");
target.btn4=finder.castView(view,R.id.btn_4,"field \'btn4\'");
view = (View)finder.findRequiredView(source,R.id.btn_5,"field \'btn5\'");
target.btn5=finder.castView(view,R.id.btn_5,"field \'btn5\'");
view = (View)finder.findRequiredView(source,R.id.btn_6,"field \'btn6\'");
target.btn6=finder.castView(view,R.id.btn_6,"field \'btn6\'");
view = (View)finder.findRequiredView(source,R.id.btn_7,"field \'btn7\'");
target.btn7=finder.castView(view,R.id.btn_7,"field \'btn7\'");
view = (View)finder.findRequiredView(source,R.id.btn_8,"field \'btn8\'");
target.btn8=finder.castView(view,R.id.btn_8,"field \'btn8\'");
view = (View)finder.findRequiredView(source,R.id.btn_9,"field \'btn9\'");
target.btn9=finder.castView(view,R.id.btn_9,"field \'btn9\'");
view = (View)finder.findRequiredView(source,R.id.btn_del,"field \'btnDel\'");
target.btnDel=finder.castView(view,R.id.btn_del,"field \'btnDel\'");
}

public void unbind(T target){

// Clearing every bound field lets the destroyed view hierarchy be released; any use of these
// fields after unbind sees null.
target.txtStatus=null;
target.txtNumber=null;
target.btnNext=null;
target.btn0=null;
target.btn1=null;
target.btn2=null;
target.btn3=null;
target.btn4=null;
target.btn5=null;
target.btn6=null;
target.btn7=null;
target.btn8=null;
target.btn9=null;
target.btnDel=null;
}
}
