/*
 * Shows a pushed message as a full-width, dialog-styled activity, taking the title and description
 * from the extras of the intent that started it. The launch button is shown only when MainActivity
 * does not report itself alive. Pressing it starts SplashActivity in a new task and then closes
 * the dialog, while the finish button only closes it.
 */
package tw.com.dalbevik.buy4u.baidu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import tw.com.dalbevik.buy4u.MainActivity;
import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.SplashActivity;

public class PushDialogActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    //點 Dialog 以外的範圍會關閉
	    this.setFinishOnTouchOutside(true);
	    //不顯示 Title
	    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    //開啟 Dialog 畫面
	    this.setContentView(R.layout.dialog_push_content);
	    //讓 Dialog 寬度填滿螢幕
	    this.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

	    // setInfo runs after setContentView because it looks up views that belong to
	    // dialog_push_content.
	    setInfo();
	}

	private void setInfo() {
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();

		TextView tvPushTitle = (TextView)findViewById(R.id.tvPushTitle);
		tvPushTitle.setText(extras.getString("title"));

		TextView tvContent = (TextView)findViewById(R.id.tvContent);
		// The scrolling movement method lets a long description scroll inside the text view.
		tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
		tvContent.setText(extras.getString("description"));

		Button btnLaunchApp = (Button)findViewById(R.id.btnLaunchApp);
		try {
            // When MainActivity.mIsAlive is true the launch button is removed from the layout with
            // GONE.
            if (MainActivity.mIsAlive){
                btnLaunchApp.setVisibility(View.GONE);
            }else{
                btnLaunchApp.setVisibility(View.VISIBLE);
            }
        } catch (NullPointerException e){
            e.printStackTrace();
            btnLaunchApp.setVisibility(View.VISIBLE);
        }

	}

	public void onClick(View v) {
	    switch (v.getId()) {
		    case R.id.btnLaunchApp:
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), SplashActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                // falls through: close the dialog after launching the app
		    case R.id.btnFinish:
                finish();
		    	break;
	    }
	}

	@Override
	protected void onDestroy() {
	    super.onDestroy();
	}
}
