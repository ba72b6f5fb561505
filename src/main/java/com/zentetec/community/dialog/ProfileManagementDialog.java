/*
 * Reads the stored photo URL at construction, then in onCreate fills the nickname field and the
 * photo after binding, and wires three clicks. The photo opens the hosting BaseActivity's photo
 * change, and the two buttons run the caller's listeners. The caller later reads the edited name,
 * any picked local file path, and the photo URL, which it can replace through setUserPhotoUrl.
 */
package com.zentetec.community.dialog;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zentetec.community.activity.BaseActivity;
import com.zentetec.community.preference.CommunityPreferences;
import com.zentetec.community.util.CommonUtils;
import com.zentetec.rhodesisland.R;

import java.io.File;

/**
 * Edits the nickname and photo. Tapping the photo opens the activity's picker; the two buttons run
 * the caller's listeners.
 */
public class ProfileManagementDialog extends BaseDialog {
    @BindView(R.id.user_photo)
    ImageView userPhoto;
    @BindView(R.id.nick_name_editor)
    EditText nickNameEditor;
    @BindView(R.id.cancel)
    View cancel;
    @BindView(R.id.confirm)
    View confirm;

    /**
     * Kept for image loading and for the cast in the photo click, so it must be a BaseActivity by
     * the time the photo is tapped.
     */
    private Context context;
    private String nickName;
    /**
     * Stays null until setUserPhoto is called.
     */
    private String userPhotoFilePath;
    private String userPhotoUrl;
    private View.OnClickListener cancelListener;
    private View.OnClickListener confirmListener;

    public ProfileManagementDialog(Context context, String nickName, View.OnClickListener cancelListener, View.OnClickListener confirmListener) {
        super(context);
        this.context = context;
        this.nickName = nickName;
        this.cancelListener = cancelListener;
        this.confirmListener = confirmListener;
        // Until a new photo is uploaded, the profile keeps the current one.
        this.userPhotoUrl = CommunityPreferences.instance().getUserPhotoUrl(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_profile_management);

        ButterKnife.bind(this);

        nickNameEditor.setText(nickName);
        // Puts the cursor after the last character, e.g. at 5 for a five-letter name.
        nickNameEditor.setSelection(nickNameEditor.length());
        CommonUtils.setSocialPhotoUrl(context, userPhoto, userPhotoUrl);

        userPhoto.setOnClickListener(view -> ((BaseActivity) context).changeUserPhoto());
        cancel.setOnClickListener(cancelListener);
        confirm.setOnClickListener(confirmListener);
    }

    /**
     * Trims surrounding spaces, so a name made only of spaces comes back empty.
     */
    public String getNewNickName() {
        return nickNameEditor.getText().toString().trim();
    }

    public String getUserPhotoFilePath() {
        return userPhotoFilePath;
    }

    public String getUserPhotoUrl() {
        return userPhotoUrl;
    }

    public void setUserPhotoUrl(String userPhotoUrl) {
        this.userPhotoUrl = userPhotoUrl;
    }

    /**
     * Needs onCreate to have run so userPhoto is bound, and a non-null path; the picked file is
     * shown through a file URI while userPhotoUrl stays as it was.
     */
    public void setUserPhoto(String path) {
        userPhotoFilePath = path;
        CommonUtils.setSocialPhotoUrl(context, userPhoto, Uri.fromFile(new File(path)));
    }
}
