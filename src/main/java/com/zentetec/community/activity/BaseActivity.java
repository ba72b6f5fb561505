/*
 * Shared base for the app's activities: it tracks whether an activity is in the foreground, owns a
 * PermissionGuard that receives permission results, and gives subclasses one loading dialog and
 * one confirm/cancel dialog. Plain startActivity and finish calls go through
 * overridePendingTransition so they slide, while the WithoutAnimation variants call super directly
 * and skip the transition. On destroy it disposes its CompositeDisposable and emits true on a
 * terminate subject, which subclasses pair with takeUntil to end their subscriptions.
 * changeUserPhoto runs through PermissionAspect's around advice, which is handed a
 * ChangeUserPhotoClosure whose run calls openPhotoPicker.
 */
package com.zentetec.community.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zentetec.community.dialog.CommonDialog;
import com.zentetec.community.dialog.LoadingDialog;
import com.zentetec.community.permission.Permission;
import com.zentetec.community.permission.PermissionAspect;
import com.zentetec.community.permission.PermissionGuard;
import com.zentetec.community.permission.PermissionGuardProvider;
import com.zentetec.community.util.CommunityConstants;
import com.zentetec.rhodesisland.R;
import com.werb.pickphotoview.PickPhotoView;

import io.reactivex.Observable;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.lang.annotation.Annotation;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;
import timber.log.Timber;

@SuppressLint("Registered")
public class BaseActivity extends AppCompatActivity implements PermissionGuardProvider {

    /**
     * Join point for changeUserPhoto's execution, built once by initJoinPoints in the static
     * initializer, before any instance exists.
     */
    private static JoinPoint.StaticPart joinPointStaticPart;
    /**
     * Permission annotation of changeUserPhoto, read by reflection on the first call and cached
     * for later calls; static, so it is shared by all instances.
     */
    private static Annotation permissionAnnotation;
    /**
     * Static, so every subclass writes the same flag and the last lifecycle call wins: when A
     * opens B, A's onPause sets false and then B's onResume sets true.
     */
    private static boolean foreground;
    /**
     * Created in onCreate; onRequestPermissionsResult and onPostResume depend on onCreate having
     * run first.
     */
    private PermissionGuard permissionGuard;
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Emits only in onDestroy; as a PublishSubject it does not replay, so code that subscribes
     * after the emission never receives it.
     */
    private PublishSubject<Boolean> terminateSubject = PublishSubject.create();

    /**
     * Null whenever no loading dialog is held; hideLoadingDialog clears it only after dismissing a
     * dialog that is showing.
     */
    private LoadingDialog loadingDialog;
    private CommonDialog commonDialog;

    /**
     * True between any activity's onResume and its onPause.
     */
    public static boolean isForeground() {
        return foreground;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Timber.d("onResume");
        foreground = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        Timber.d("onPause");
        foreground = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissionGuard = new PermissionGuard(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards every permission result to the guard created in onCreate.
        permissionGuard.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public PermissionGuard getPermissionGuard() {
        return permissionGuard;
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Runs after onResume has completed, and clears the results the guard holds.
        permissionGuard.resetPermissionsResult();
    }

    @Override
    protected void onDestroy() {
        // Disposables end first, then the terminate emission stops every takeUntil chain before
        // the framework tears the activity down.
        disposables.dispose();
        terminateSubject.onNext(true);
        super.onDestroy();
    }

    /**
     * Calls super.finish so the overridden finish is not re-entered; the transition is set right
     * after finish so that it applies to this exit.
     */
    protected void finishWithAnimation(int resIn, int resOut) {
        super.finish();
        overridePendingTransition(resIn, resOut);
    }

    @Override
    public void finish() {
        // Gives every plain finish() the slide_in_left / slide_out_right pair; use
        // finishWithoutAnimation to get no transition.
        finishWithAnimation(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    protected void finishWithoutAnimation() {
        super.finish();
    }

    /**
     * Both handlers only dismiss the dialog and leave commonDialog set; only hideCommonDialog
     * clears the field.
     */
    private void onCancelDialog(Object o) throws Exception {
        commonDialog.dismiss();
    }

    private void onConfirmDialog(Object o) throws Exception {
        commonDialog.dismiss();
    }

    /**
     * Uses super.startActivity because the overridden startActivity would add its own default
     * transition.
     */
    protected void startActivityWithAnimation(Intent intent, int resIn, int resOut) {
        super.startActivity(intent);
        overridePendingTransition(resIn, resOut);
    }

    protected void startActivityWithoutAnimation(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent) {
        // Default transition for every startActivity(intent) call made from a subclass.
        startActivityWithAnimation(intent, R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Valid only while commonDialog is set, between showCommonDialog and hideCommonDialog.
     */
    public Observable<Object> getObservableCancel() {
        return commonDialog.getObservableCancel();
    }

    public Observable<Object> getObservableConfirm() {
        return commonDialog.getObservableConfirm();
    }

    /**
     * Returned as an Observable so callers can subscribe but cannot emit.
     */
    public Observable<Boolean> getTerminateObservable() {
        return terminateSubject;
    }

    /**
     * Also hides the loading dialog, so showing a common dialog replaces any spinner.
     */
    public void hideCommonDialog() {
        hideLoadingDialog();

        if (commonDialog == null) return;

        commonDialog.dismiss();
        commonDialog = null;
    }

    public void hideLoadingDialog() {
        if (loadingDialog == null) return;
        // A dialog that exists but is not showing stays referenced and is reused by the next
        // showLoadingDialog.
        if (!loadingDialog.isShowing()) return;

        loadingDialog.dismiss();
        loadingDialog = null;
    }

    public void hideVirtualKeyboard(EditText editText) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.getClass();
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public void showCommonDialog(String title, String message, String confirm, String cancel) {
        // hideCommonDialog nulls the field, so each call builds a new CommonDialog with the given
        // texts instead of reusing an older one.
        hideCommonDialog();

        if (commonDialog == null) {
            commonDialog = new CommonDialog(this, title, message, confirm, cancel);
        }

        if (commonDialog.isShowing()) return;

        commonDialog.show();

        // Either button dismisses the dialog; callers that need the choice subscribe through
        // getObservableConfirm or getObservableCancel.
        commonDialog.getObservableConfirm().subscribe(o -> onConfirmDialog(o));

        commonDialog.getObservableCancel().subscribe(o -> onCancelDialog(o));
    }

    /**
     * Repeated calls while the dialog is showing do nothing.
     */
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }

        if (loadingDialog.isShowing()) return;

        loadingDialog.show();
    }

    public void showVirtualKeyboard(EditText editText) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.getClass();
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    // Woven by the permission aspect: the body runs only after the storage permission is granted
    @Permission(Manifest.permission.READ_EXTERNAL_STORAGE)
    public void changeUserPhoto() {
        try {
            // This activity is passed as both the this-object and the target of the join point.
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this);
            PermissionAspect permissionAspect = PermissionAspect.aspectOf();
            Object[] args = {this, joinPoint};
            // The closure's state holds this activity and the join point; its run passes them to
            // openPhotoPicker.
            ProceedingJoinPoint proceedingJoinPoint = new ChangeUserPhotoClosure(args).linkClosureAndJoinPoint(69648);
            Annotation annotation = permissionAnnotation;
            if (annotation == null) {
                // Reflection runs only while the cache is empty; later calls read
                // permissionAnnotation.
                annotation = BaseActivity.class.getDeclaredMethod("changeUserPhoto").getAnnotation(Permission.class);
                permissionAnnotation = annotation;
            }
            // Any throwable from the advice goes to the catch below and is rethrown unchecked.
            permissionAspect.around(proceedingJoinPoint, (Permission) annotation);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("BaseActivity.java", BaseActivity.class);
        // Signature for a public (modifier 1) method with no parameters returning void, matching
        // changeUserPhoto.
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "changeUserPhoto", "com.zentetec.community.activity.BaseActivity", "", "", "", "void"), 213);
    }

    static final void openPhotoPicker(BaseActivity baseActivity, JoinPoint joinPoint) {
        // Opens the picker for one photo with the camera tile hidden; the grid column count comes
        // from MAX_SPAN_PHOTO_COUNT.
        new PickPhotoView.Builder(baseActivity)
                .setPickPhotoSize(1)
                .setShowCamera(false)
                .setSpanCount(CommunityConstants.MAX_SPAN_PHOTO_COUNT)
                .setLightStatusBar(true)
                .setStatusBarColor("#FFFFFF")
                .setToolbarColor("#FFFFFF")
                .setToolbarIconColor("#000000")
                .setSelectIconColor("#00C07F")
                .setClickSelectable(true)
                .start();
    }

    static {
        // Runs at class load, so the join point exists before changeUserPhoto can be called.
        initJoinPoints();
        foreground = false;
    }

    // Rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown unchanged;
        // the RuntimeException return type only lets callers write throw rethrow$(...), and the
        // method never returns.
        throw (T) thrown;
    }
}
