/*
 * Shows the push message held in Utils.logStringCache under its title. When that message is a
 * BeepCheckFinish notice for the stored user, it also saves appointment details and the hospital
 * code. The activity registers itself with BaseApplication and calls finishActivity when Back is
 * pressed.
 */
package com.ralbedor.service.Push;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbedor.service.BaseApplication;
import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Public.PublicMethod;
import com.ralbedor.service.R;
import com.ralbedor.view.Bean.Hospital;
import com.ralbedor.view.Bean.Make_Oppointment;
import com.ralbedor.view.Bean.User;

import org.json.JSONObject;
import org.json.JSONTokener;

public class PushActivity extends Activity {

	private ListView listView;
	private TextView textView;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push);
		BaseApplication.getIns().addActivity(this);
		// init must run before the setText calls below, which would otherwise dereference null
		// views.
		init();
		
		// Each full-width comma becomes a line break, so the text shows one item per line.
		textView.setText(Utils.logStringCache.replace("，", "\r\n"));
		title.setText(Utils.logStringTitle);
		
		try {
			String content = Utils.logStringCache;

			// If the cache is not a JSON object, the cast or a getString call throws and is caught
			// below. The text stays on screen but nothing is saved.
			JSONObject jsonData = (JSONObject) new JSONTokener(content).nextValue();
			
			String Data=jsonData.getString("BeepMsgContent");
			String BeepMsgUGuid = jsonData.getString("BeepMsgUGuid");
			String BeepMsgType=jsonData.getString("BeepMsgType");
			
			User user=(User) PublicMethod.getObject(PublicData.USER, PushActivity.this);
			if (user != null) {

				// Messages meant for another user are shown but leave the stored data unchanged.
				if (user.getUguid().equals(BeepMsgUGuid)) {
					if (BeepMsgType.equals("BeepCheckFinish")) {

						// BeepMsgContent holds a second JSON document inside a string, so it is
						// parsed again here.
						JSONObject JsonObject = (JSONObject) new JSONTokener(Data).nextValue();
						String spcode = JsonObject.getString("spcode");
						String BizCode = JsonObject.getString("BizCode");
						String CardNo = JsonObject.getString("CardNo");
						String RegDate=JsonObject.getString("RegDate");
						// The value is thrown away, but getString still throws when Reportno is
						// missing, so such a message stops before anything is saved.
						JsonObject.getString("Reportno");
						
						Make_Oppointment MK=new Make_Oppointment();
						MK.setCARDNO(CardNo);
						MK.setCLINIC_CODE(BizCode);
						MK.setREG_DATE(RegDate);
						// optString yields an empty string for a missing key, so the department
						// fields are optional, unlike the fields read with getString.
						MK.setDEPT_CODE(JsonObject.optString("DeptCode"));
						MK.setDEPT_NAME(JsonObject.optString("DeptName"));
						PublicMethod.saveObject(PublicData.MAKE_OPPOINTMENT, MK, PushActivity.this);
						
						Hospital hosp=(Hospital) PublicMethod.getObject(PublicData.HOSPITAL, PushActivity.this);
						// The stored hospital is kept only when its code matches; otherwise a
						// fresh Hospital replaces it, so details from another hospital are not
						// carried over.
						if (hosp == null || !spcode.equals(hosp.getSPCode())) {
							hosp=new Hospital();
						}
						hosp.setSPCode(spcode);
						PublicMethod.saveObject(PublicData.HOSPITAL, hosp, PushActivity.this);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		BaseApplication.getIns().finishActivity();
	}

	private void init() {
		listView = (ListView) findViewById(R.id.Message_listview);
		textView = (TextView) findViewById(R.id.Message_text);
		title = (TextView) findViewById(R.id.Message_title);
	}
	

}
