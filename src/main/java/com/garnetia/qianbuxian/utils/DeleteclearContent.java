/*
 * Links an EditText to a clear icon that is visible only while the field has focus and holds
 * non-blank text; tapping the icon empties the field. Three listeners enforce the rule: a text
 * watcher reacts to edits, a focus listener reacts to gaining or losing focus, and a click
 * listener clears the text. Clearing calls setText(""), which fires the watcher and hides the
 * icon. Call clearContent once per field, because it replaces any existing click and focus
 * listeners on these views but adds a new text watcher each time.
 */
package com.garnetia.qianbuxian.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

public class DeleteclearContent {

    //清空Editext内容
    public static void clearContent(final EditText et_name,
                                           final ImageView iv_delete) {
        et_name.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                //获取EditText的文本
                String name = et_name.getText().toString().trim();
                if (name.isEmpty())//内容为空
                    iv_delete.setVisibility(View.GONE);
                else {//内容不为空
                    // Text set while the field is unfocused, for example in code, keeps the icon
                    // hidden until the field gains focus.
                    if (et_name.hasFocus()) {
                        iv_delete.setVisibility(View.VISIBLE);
                    } else
                        iv_delete.setVisibility(View.GONE);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

        //设置按钮的点击事件
        iv_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //设置EditText的内容为空
                et_name.setText("");
            }
        });

        et_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //获取EditText的文本
                String name = et_name.getText().toString().trim();
                // On gaining focus the icon appears only for non-blank text; losing focus always
                // hides it.
                if (hasFocus) {
                    if (!name.equals("")) {
                        iv_delete.setVisibility(View.VISIBLE);
                    } else {
                        iv_delete.setVisibility(View.GONE);
                    }
                } else {
                    iv_delete.setVisibility(View.GONE);
                }
            }
        });
    }
}
