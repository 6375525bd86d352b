/*
 * Connects each view field of a SettingFragment to its view in a layout, and later disconnects
 * them. bind looks up each id in the given source through the ButterKnife finder, casts the view
 * it finds to the field's declared type and stores it on the target. unbind sets the same fields
 * back to null. bind must run before the fragment touches any of these fields, and after unbind
 * they are all null again.
 */
package com.mimenix.cliptv.setting;

import android.view.View;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;

/**
 * The type is generic over T, so one binder serves SettingFragment and any subclass of it. The
 * fields it writes have package access, so it has to live in the same package as the fragment.
 */
public class SettingFragment$$ViewBinder<T extends com.mimenix.cliptv.setting.SettingFragment>
        implements ButterKnife.ViewBinder<T> {
    /**
     * The quoted field name passed with each lookup only goes into the error message.
     * findRequiredView throws if the id is absent from source, and castView throws if the view is
     * not of the field's type. A layout missing any of these 24 ids, or holding one with the wrong
     * view type, cannot be bound at all.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One scratch variable is reused for every lookup, and each pair of statements overwrites
        // it before reading it.
        View view;
        view = finder.findRequiredView(source, R.id.purchase, "field 'purchase'");
        target.purchase = finder.castView(view, R.id.purchase, "field 'purchase'");
        view = finder.findRequiredView(source, R.id.txt_purchase, "field 'txtPurchase'");
        target.txtPurchase = finder.castView(view, R.id.txt_purchase, "field 'txtPurchase'");
        view = finder.findRequiredView(source, R.id.profile, "field 'profile'");
        target.profile = finder.castView(view, R.id.profile, "field 'profile'");
        view = finder.findRequiredView(source, R.id.txt_profile, "field 'txtProfile'");
        target.txtProfile = finder.castView(view, R.id.txt_profile, "field 'txtProfile'");
        view = finder.findRequiredView(source, R.id.notify, "field 'notify'");
        target.notify = finder.castView(view, R.id.notify, "field 'notify'");
        view = finder.findRequiredView(source, R.id.txt_notify, "field 'txtNotify'");
        target.txtNotify = finder.castView(view, R.id.txt_notify, "field 'txtNotify'");
        view = finder.findRequiredView(source, R.id.info, "field 'info'");
        target.info = finder.castView(view, R.id.info, "field 'info'");
        view = finder.findRequiredView(source, R.id.txt_info, "field 'txtInfo'");
        target.txtInfo = finder.castView(view, R.id.txt_info, "field 'txtInfo'");
        view = finder.findRequiredView(source, R.id.policy, "field 'policy'");
        target.policy = finder.castView(view, R.id.policy, "field 'policy'");
        view = finder.findRequiredView(source, R.id.txt_policy, "field 'txtPolicy'");
        target.txtPolicy = finder.castView(view, R.id.txt_policy, "field 'txtPolicy'");
        view = finder.findRequiredView(source, R.id.wifi, "field 'wifi'");
        target.wifi = finder.castView(view, R.id.wifi, "field 'wifi'");
        view = finder.findRequiredView(source, R.id.txt_wifi, "field 'txtWifi'");
        target.txtWifi = finder.castView(view, R.id.txt_wifi, "field 'txtWifi'");
        view = finder.findRequiredView(source, R.id.exit_app, "field 'exitApp'");
        target.exitApp = finder.castView(view, R.id.exit_app, "field 'exitApp'");
        view = finder.findRequiredView(source, R.id.txt_exit_app, "field 'txtExitApp'");
        target.txtExitApp = finder.castView(view, R.id.txt_exit_app, "field 'txtExitApp'");
        view = finder.findRequiredView(source, R.id.sound, "field 'sound'");
        target.sound = finder.castView(view, R.id.sound, "field 'sound'");
        view = finder.findRequiredView(source, R.id.txt_sound, "field 'txtSound'");
        target.txtSound = finder.castView(view, R.id.txt_sound, "field 'txtSound'");
        // The eight containers with the x suffix come last. The focus listeners in SettingFragment
        // scale these containers rather than the buttons.
        view = finder.findRequiredView(source, R.id.purchasex, "field 'purchasex'");
        target.purchasex = finder.castView(view, R.id.purchasex, "field 'purchasex'");
        view = finder.findRequiredView(source, R.id.profilex, "field 'profilex'");
        target.profilex = finder.castView(view, R.id.profilex, "field 'profilex'");
        view = finder.findRequiredView(source, R.id.notifyx, "field 'notifyx'");
        target.notifyx = finder.castView(view, R.id.notifyx, "field 'notifyx'");
        view = finder.findRequiredView(source, R.id.infox, "field 'infox'");
        target.infox = finder.castView(view, R.id.infox, "field 'infox'");
        view = finder.findRequiredView(source, R.id.policyx, "field 'policyx'");
        target.policyx = finder.castView(view, R.id.policyx, "field 'policyx'");
        view = finder.findRequiredView(source, R.id.wifix, "field 'wifix'");
        target.wifix = finder.castView(view, R.id.wifix, "field 'wifix'");
        view = finder.findRequiredView(source, R.id.soundx, "field 'soundx'");
        target.soundx = finder.castView(view, R.id.soundx, "field 'soundx'");
        view = finder.findRequiredView(source, R.id.exit_appx, "field 'exitAppx'");
        target.exitAppx = finder.castView(view, R.id.exit_appx, "field 'exitAppx'");
    }

    /**
     * Clears every reference that bind set, in the same 24 fields, so the fragment keeps no views
     * once its layout is gone. A new bound field has to be added to both methods.
     */
    @Override public void unbind(T target) {
        target.purchase = null;
        target.txtPurchase = null;
        target.profile = null;
        target.txtProfile = null;
        target.notify = null;
        target.txtNotify = null;
        target.info = null;
        target.txtInfo = null;
        target.policy = null;
        target.txtPolicy = null;
        target.wifi = null;
        target.txtWifi = null;
        target.exitApp = null;
        target.txtExitApp = null;
        target.sound = null;
        target.txtSound = null;
        target.purchasex = null;
        target.profilex = null;
        target.notifyx = null;
        target.infox = null;
        target.policyx = null;
        target.wifix = null;
        target.soundx = null;
        target.exitAppx = null;
    }
}
