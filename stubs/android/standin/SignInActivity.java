// Stand-in for the sign-in screens of Google, Kakao and Facebook: one form that returns the account.
package standin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.UUID;

public class SignInActivity extends Activity {
    public static final String EXTRA_PROVIDER = "standin.signin.provider";
    public static final String EXTRA_ID = "standin.signin.id";
    public static final String EXTRA_NAME = "standin.signin.name";
    public static final String EXTRA_PHOTO_URL = "standin.signin.photo_url";
    public static final String EXTRA_TOKEN = "standin.signin.token";

    public static Intent intent(Context context, String provider) {
        return new Intent(context, SignInActivity.class).putExtra(EXTRA_PROVIDER, provider);
    }

    /** The result carries an account when it is OK and names an id. */
    public static boolean hasAccount(int resultCode, Intent data) {
        return resultCode == RESULT_OK && hasAccount(data);
    }

    public static boolean hasAccount(Intent data) {
        return data != null && !TextUtils.isEmpty(data.getStringExtra(EXTRA_ID));
    }

    public static String get(Intent data, String key) {
        String value = data.getStringExtra(key);
        return value == null ? "" : value;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra(EXTRA_PROVIDER) + " 로그인");
        layout.addView(title);
        final EditText id = field(layout, "아이디");
        final EditText name = field(layout, "이름");
        final EditText photoUrl = field(layout, "사진 URL");
        Button confirm = new Button(this);
        confirm.setText("확인");
        confirm.setOnClickListener(v -> {
            if (TextUtils.isEmpty(id.getText())) {
                setResult(RESULT_CANCELED);
            } else {
                setResult(RESULT_OK, new Intent()
                        .putExtra(EXTRA_ID, id.getText().toString())
                        .putExtra(EXTRA_NAME, name.getText().toString())
                        .putExtra(EXTRA_PHOTO_URL, photoUrl.getText().toString())
                        .putExtra(EXTRA_TOKEN, UUID.randomUUID().toString()));
            }
            finish();
        });
        layout.addView(confirm);
        setContentView(layout);
    }

    private EditText field(LinearLayout layout, String hint) {
        EditText editText = new EditText(this);
        editText.setHint(hint);
        editText.setSingleLine();
        layout.addView(editText);
        return editText;
    }
}
