/*
 * Base fragment that sends permission checks to the host activity, tells reactive subscribers when
 * the fragment detaches, and adds slide animations to every activity launch. Subclasses chain
 * getTerminateObservable into takeUntil so their streams end when onDetach emits. The host
 * activity must implement PermissionGuardProvider, or getPermissionGuard fails with a
 * ClassCastException.
 */
package com.zentetec.community.fragment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zentetec.community.permission.PermissionGuard;
import com.zentetec.community.permission.PermissionGuardProvider;
import com.zentetec.rhodesisland.R;

import io.reactivex.Observable;

public class BaseFragment extends Fragment implements PermissionGuardProvider {

    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Emits true once per onDetach. A PublishSubject holds no value, so a stream subscribed after
     * a detach is not ended by that earlier emission.
     */
    private PublishSubject terminateSignal = PublishSubject.create();

    public BaseFragment() {
        super();
    }

    @Override
    public PermissionGuard getPermissionGuard() {
        return ((PermissionGuardProvider) getActivity()).getPermissionGuard();
    }

    public Observable<Boolean> getTerminateObservable() {
        return terminateSignal;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        disposables.dispose();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        terminateSignal.onNext(true);
        super.onDetach();
    }

    protected void startActivityWithAnimation(Intent intent, int inAnim, int outAnim) {
        super.startActivity(intent);
        // This runs after super.startActivity so the override applies to the transition just
        // started. getActivity must be non-null, so the fragment must still be attached.
        getActivity().overridePendingTransition(inAnim, outAnim);
    }

    @Override
    public void startActivity(Intent intent) {
        // Sends every plain startActivity call through the slide-in-right and slide-out-left
        // animation pair.
        startActivityWithAnimation(intent, R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
