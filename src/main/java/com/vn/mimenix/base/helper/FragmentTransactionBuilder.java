package com.vn.mimenix.base.helper;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Collects the settings of one fragment transaction and commits it: add or replace the fragment
 * in a container, with optional arguments, animations, back-stack entry and a cleared back stack.
 */
public class FragmentTransactionBuilder {

    public enum TransactionType {
        ADD, REPLACE
    }

    private final int containerViewId;
    private final FragmentManager fragmentManager;
    private final Fragment fragment;

    private TransactionType type = TransactionType.REPLACE;
    private int enterAnim;
    private int exitAnim;
    private int popEnterAnim;
    private int popExitAnim;
    private String backStackTag;
    private boolean addToBackStack;
    private boolean clearBackStack;

    public FragmentTransactionBuilder(int containerViewId, FragmentManager fragmentManager, Fragment fragment) {
        this.containerViewId = containerViewId;
        this.fragmentManager = fragmentManager;
        this.fragment = fragment;
    }

    /**
     * Sets the fragment's arguments; null leaves them as they are.
     */
    public FragmentTransactionBuilder setAgument(Bundle bundle) {
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return this;
    }

    public FragmentTransactionBuilder setAnim(int enter, int exit) {
        enterAnim = enter;
        exitAnim = exit;
        return this;
    }

    public FragmentTransactionBuilder setAnimPop(int popEnter, int popExit) {
        popEnterAnim = popEnter;
        popExitAnim = popExit;
        return this;
    }

    public FragmentTransactionBuilder setType(TransactionType type) {
        this.type = type;
        return this;
    }

    /**
     * Name of the back-stack entry, also used as the fragment's tag.
     */
    public FragmentTransactionBuilder setBacktackTag(String tag) {
        backStackTag = tag;
        return this;
    }

    public FragmentTransactionBuilder addToBackStack() {
        addToBackStack = true;
        return this;
    }

    /**
     * Pops every back-stack entry before the transaction is committed.
     */
    public FragmentTransactionBuilder clearBackStack() {
        clearBackStack = true;
        return this;
    }

    public int commitAllowingStateLoss() {
        if (clearBackStack) {
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim);
        if (type == TransactionType.ADD) {
            transaction.add(containerViewId, fragment, backStackTag);
        } else {
            transaction.replace(containerViewId, fragment, backStackTag);
        }
        if (addToBackStack) {
            transaction.addToBackStack(backStackTag);
        }
        return transaction.commitAllowingStateLoss();
    }
}
