/*
 * Filters the doctor list passed in the intent by name and opens the chosen doctor's schedule. The
 * search button matches the trimmed keyword against each DOCT_NAME, refills foundDocs, switches
 * between the list and the empty-state image, and binds a new SouSuoAdapter. Tapping a result
 * sends that doctor to DocPaiBan and closes this screen. The text watcher only recolours the
 * button to show whether the field holds non-blank text.
 */
package com.ralbedor.hospital.Activity.YuYue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.ralbedor.hospital.Adapter.SouSuoAdapter;
import com.ralbedor.hospital.R;
import com.ralbedor.service.BaseApplication;
import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Public.PublicMethod;
import com.ralbedor.view.Bean.DocBean;
import com.ralbedor.view.Bean.Hospital_XQ;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SouSuo_Doc extends Activity {
	private ImageView back;
	private ImageView Dnull;
	private Button button;
	private EditText edit;
	private ListView listview;
	private SouSuoAdapter docAdapter;
	/**
	 * The full list from the intent, replaced in init(). foundDocs holds the current matches
	 * and is what the adapter and the click index use.
	 */
	private ArrayList<DocBean> allArrayList = new ArrayList<DocBean>();
	private ArrayList<DocBean> foundDocs = new ArrayList<DocBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sousuo_doc);
		BaseApplication.getIns().addActivity(this);
		init();

		edit.addTextChangedListener(textWatcher);
		edit.setEnabled(true);

		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				BaseApplication.getIns().finishActivity();
			}
		});
		button.setOnClickListener(new OnClickListener() {// 搜索确定按钮
			@Override
			public void onClick(View v) {
				String keyword = edit.getText().toString().trim();
				// A blank keyword hides the list and shows the empty-state image; foundDocs and
				// the adapter are left as they were.
				if (keyword.equals("")) {
					Toast.makeText(SouSuo_Doc.this, "请填写搜索内容", Toast.LENGTH_SHORT).show();
					Dnull.setVisibility(View.VISIBLE);
					listview.setVisibility(View.GONE);
				} else {
					// Cleared on each search, so the results come only from the current keyword.
					foundDocs.clear();
					for (int i = 0; i < allArrayList.size(); i++) {
						DocBean bean = allArrayList.get(i);
						String name = bean.getDOCT_NAME();

						// Pattern.quote makes the keyword literal, so "." or "(" match only
						// themselves. find() succeeds anywhere in the name and is case-sensitive,
						// so "ab" matches "xaby" but not "AB".
						Pattern pattern = Pattern.compile(Pattern.quote(keyword));
						Matcher matcher = pattern.matcher(name);
						if (matcher.find()) {
							foundDocs.add(bean);
						}
					}
					// Visibility is set before rebinding: matches show the list, and no matches
					// show the empty-state image.
					if (foundDocs.size() > 0) {
						Dnull.setVisibility(View.GONE);
						listview.setVisibility(View.VISIBLE);
					} else {
						Dnull.setVisibility(View.VISIBLE);
						listview.setVisibility(View.GONE);
					}
					// Rebinding on every search keeps the adapter and the click index on the same
					// foundDocs contents.
					BindFoundDocs();
				}
			}
		});
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent intent = new Intent(SouSuo_Doc.this, DocPaiBan.class);
				Bundle bundle = new Bundle();
				// arg2 indexes foundDocs, which is valid only because the adapter was built on
				// that same list.
				bundle.putSerializable("doc", foundDocs.get(arg2));
				intent.putExtras(bundle);
				startActivity(intent);
				// Closes this screen through BaseApplication after starting DocPaiBan.
				BaseApplication.getIns().finishActivity();
			}
		});

	}

	private void BindFoundDocs() {
		Hospital_XQ hospital_xq = (Hospital_XQ) PublicMethod.getObject(PublicData.HOSPITAL_XQ, this);
		docAdapter = new SouSuoAdapter(this, this, foundDocs, hospital_xq);
		listview.setAdapter(docAdapter);
	}

	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Reads the field instead of s and trims it, so whitespace-only text also leaves the
			// button grey.
			if (edit.getText().toString().trim().equals("")) {
				button.setBackgroundResource(R.color.material_grey_300);
			} else {
				button.setBackgroundResource(R.color.MyTheme_Color);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	private void init() {
		back = (ImageView) findViewById(R.id.sousuo_doc_back);
		Dnull = (ImageView) findViewById(R.id.sousuo_doc_null);
		button = (Button) findViewById(R.id.sousuo_doc_btn);
		edit = (EditText) findViewById(R.id.sousuo_doc_Edid);
		listview = (ListView) findViewById(R.id.sousuo_doc_list);
		// Replaces the initial empty list with the intent's "doc" list, which the search loop then
		// reads directly.
		allArrayList = (ArrayList<DocBean>) getIntent().getSerializableExtra("doc");
	}

}
