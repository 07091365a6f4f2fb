/*
 * A vertical bar inflated from the search_bar layout that pairs a keyword input with a result
 * list. Every text edit pushes the trimmed keyword to the registered callback. The host supplies
 * the list's adapter and item-click handling, so both searching and showing results stay in the
 * host's hands.
 */
package com.ralbedor.hospital.Activity.Map.FNMap.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ralbedor.hospital.R;

/**
 * 搜索栏：返回键、关键字输入框（输入变化时回调搜索）和结果列表
 */
public class SearchBar extends LinearLayout {
    public interface OnSearchResultCallback {
        void onSearchCallback(String keyword);
    }

    private final EditText keyword;
    private final ListView list;
    private OnSearchResultCallback callback;

    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.search_bar, this);
        keyword = (EditText) findViewById(R.id.et_keyword);
        list = (ListView) findViewById(R.id.search_list);
        // afterTextChanged runs on every edit, including clearing the field, so the callback can
        // receive an empty string; for example an input of "  ward " arrives as "ward".
        keyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Edits made before a callback is registered are simply dropped.
                if (callback != null) {
                    callback.onSearchCallback(s.toString().trim());
                }
            }
        });
    }

    public void setOnSearchResultCallback(OnSearchResultCallback pCallback) {
        callback = pCallback;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        list.setOnItemClickListener(listener);
    }

    public void setAdapter(ListAdapter adapter) {
        list.setAdapter(adapter);
    }

    /**
     * Exposes the input view itself, for instance so the host can pass it to
     * KeyBoardUtils.closeKeyboard.
     */
    public EditText getCompleteText() {
        return keyword;
    }
}
