/*
 * Agreement screen whose two buttons report the user's choice to the caller as RESULT_CODE_2 with
 * a "TF" extra of "true" or "false", then close. The back arrow closes the screen without setting
 * a result.
 */
package com.ralbedor.login.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbedor.login.R;
import com.ralbedor.service.BaseApplication;
import com.ralbedor.service.Public.PublicData;

public class UserAgreementActivity extends Activity
{
	private ImageView back;
	private TextView agree_true, agree_false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.useragreement);
		BaseApplication.getIns().addActivity(this);
		back = (ImageView) findViewById(R.id.Agreement_back);
		agree_true = (TextView) findViewById(R.id.MandalaUserAgreement_true);
		agree_false = (TextView) findViewById(R.id.MandalaUserAgreement_false);
		back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				BaseApplication.getIns().finishActivity();
			}
		});
		agree_true.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The launching Intent is reused as the result, so the caller gets its own extras
				// back along with TF, which is a string rather than a boolean.
				Intent intent = getIntent();
				intent.putExtra("TF", "true");
				setResult(PublicData.RESULT_CODE_2,intent);
				BaseApplication.getIns().finishActivity();
			}
		});
		agree_false.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = getIntent();
				intent.putExtra("TF", "false");
				setResult(PublicData.RESULT_CODE_2,intent);
				BaseApplication.getIns().finishActivity();
			}
		});
	}
}
